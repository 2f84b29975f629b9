/*
 * Response for the usersign request; getParser builds a new QDUsersignJsonparser on each call, so
 * parsed beans never carry over.
 */
package com.prilalix.qdpayplugin.net.usersign;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDUsersignResponse extends QDNetJsonResponse {

	public QDUsersignResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDUsersignJsonparser();
	}

}
