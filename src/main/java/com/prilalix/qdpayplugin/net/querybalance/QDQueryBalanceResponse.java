/*
 * Pairs a balance request with its parser; each getParser call returns a fresh
 * QDQueryBalabcdJsonParser, so no bean carries over.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDQueryBalanceResponse extends QDNetJsonResponse {

	public QDQueryBalanceResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDQueryBalabcdJsonParser();
	}

}
