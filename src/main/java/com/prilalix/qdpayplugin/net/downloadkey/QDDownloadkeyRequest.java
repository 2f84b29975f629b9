/*
 * Builds the downloadkey request. The constructor packs the five caller values into one request
 * tag, logs it and adds it as the single "req" parameter, and createQDNetResponse pairs the
 * request with a QDDownloadkeyResponse that parses the reply.
 */
package com.prilalix.qdpayplugin.net.downloadkey;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;

public class QDDownloadkeyRequest extends QDNetJsonRequest{

	QDDownloadkeyResponse response;

	public QDDownloadkeyRequest(Context act, INetErrorListener l, String appsign, String usereqno,String trackinfo,String drivertype,String payeeno) {
		super(act, l);
      
		// Values are joined in as given, with no escaping, so a null argument becomes the text
		// null inside its attribute.
		String reqFormat="<request type='downloadkey' appsign='"+appsign+"' usereqno='"+usereqno+"' trackinfo='"+trackinfo+"' drivertype='"+drivertype+"' payeeno='"+payeeno+"'></request>";
		Constants.log("downloadkey:"+reqFormat);
		addStr_Params("req", reqFormat);
	}


	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDDownloadkeyResponse(this);
		return response;
	}

}
