/*
 * Sends the phone upload as a single req parameter. That parameter holds a request element whose
 * attributes carry the client id, receiving phone and payee number, and the reply is parsed into a
 * QDUpLoadPhoneBean.
 */
package com.prilalix.qdpayplugin.net.uploadphone;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;

public class QDUpLoadPhoneRequest extends QDNetJsonRequest {

	QDUpLoadPhoneResponse response;
	public QDUpLoadPhoneRequest(Context context, INetErrorListener listener,
			String pbcclientgid, String receivephone, String payeeno) {
		super(context, listener);
		String reqStr = null;
		// Each value is inserted verbatim between single quotes, so a null argument appears as the
		// text null.
		reqStr = "<request type='uploadphone' pbcclientgid='" + pbcclientgid+"'" + " receivephone='"+receivephone+"'"+" payeeno='"+payeeno+"'"+ "></request>";
		addStr_Params("req", reqStr);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDUpLoadPhoneResponse(this);
		response.setParser(new QDUpLoadPhoneJsonParser());
		return response;
	}

}
