/*
 * Answers getParser with a new QDDriversJsonParser on every call, so parsed beans are never shared
 * between replies.
 */
package com.prilalix.qdpayplugin.net.drivers;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDDriversResponse extends QDNetJsonResponse{

	public QDDriversResponse(QDNetJsonRequest req) {
		super(req);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDDriversJsonParser();
	}

}
