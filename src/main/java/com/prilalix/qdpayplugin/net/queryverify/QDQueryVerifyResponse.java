/*
 * Links the balance-verification request to its reply handling by supplying a fresh
 * QDQueryVerifyJsonParser on each getParser call.
 */
package com.prilalix.qdpayplugin.net.queryverify;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDQueryVerifyResponse extends QDNetJsonResponse{
	public QDQueryVerifyResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDQueryVerifyJsonParser();
	}
}
