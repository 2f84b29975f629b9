/*
 * Builds the drivers request. The constructor wraps the app sign in a one-attribute request tag,
 * logs it and sends it as the "req" parameter, and createQDNetResponse supplies the
 * QDDriversResponse that parses the reply.
 */
package com.prilalix.qdpayplugin.net.drivers;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;

public class QDDriversRequest extends QDNetJsonRequest{

	QDDriversResponse response;

	public QDDriversRequest(Context context, INetErrorListener l,String appSign) {
		super(context, l);
		String reqFormat="<request type='drivers' appsign='"+appSign+"'></request>";
		Constants.log("drivers:"+reqFormat);
		addStr_Params("req", reqFormat);
		
		
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// Each call replaces the stored response with a new one.
		response = new QDDriversResponse(this);
		return response;
	}

}
