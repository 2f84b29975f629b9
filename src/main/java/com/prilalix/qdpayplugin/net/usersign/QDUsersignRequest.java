/*
 * Builds the user signature request: appsign, pbcclientgid and usersignature become attributes of
 * one request element sent as the req parameter. createQDNetResponse pairs it with a
 * QDUsersignResponse that uses QDUsersignJsonparser.
 */
package com.prilalix.qdpayplugin.net.usersign;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;

public class QDUsersignRequest extends QDNetJsonRequest {

	QDUsersignResponse response;
	public QDUsersignRequest(Context context, INetErrorListener listener,
			String appsign, String pbcclientgid, String usersignature) {
		super(context, listener);
		String reqStr = null;
        // Attribute values go in verbatim between single quotes, so a null argument appears as the
        // text null.
        reqStr = "<request type='usersign' appsign='" + appsign+"'"  + " pbcclientgid='" + pbcclientgid+"'" + " usersignature='"+usersignature+"'"+ "></request>";
        addStr_Params("req", reqStr);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDUsersignResponse(this);
		response.setParser(new QDUsersignJsonparser());
		return response;
	}

}
