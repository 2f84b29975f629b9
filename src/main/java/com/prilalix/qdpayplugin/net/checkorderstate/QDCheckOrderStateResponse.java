/*
 * Ties a check-order-state request to its JSON handling: the base response is built from the
 * request, and getParser supplies the matching parser.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDCheckOrderStateResponse extends QDNetJsonResponse {

	public QDCheckOrderStateResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		// Returns a new parser on each call, so parsed beans are never shared between calls.
		return new QDCheckOrderStateJsonParser();
	}

}
