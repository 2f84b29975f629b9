/*
 * Connects a consume request to QDConsumeJsonParser, whose static bean keeps the latest parsed
 * consume result.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDConsumeResponse extends QDNetJsonResponse{

	public QDConsumeResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDConsumeJsonParser();
	}

}
