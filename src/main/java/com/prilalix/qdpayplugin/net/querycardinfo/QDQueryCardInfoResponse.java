/*
 * Binds a card-info request to a new QDQueryCardInfoJsonParser per call, though the fee list that
 * parser fills is static and shared.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDQueryCardInfoResponse extends QDNetJsonResponse {

	public QDQueryCardInfoResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDQueryCardInfoJsonParser();
	}
}
