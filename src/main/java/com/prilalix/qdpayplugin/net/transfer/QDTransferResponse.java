/*
 * Ties QDTransferRequest to its parser. Each getParser call returns a new QDTransferJsonParser, so
 * parsed state is never shared between responses.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDTransferResponse extends QDNetJsonResponse {

	public QDTransferResponse(QDNetJsonRequest req) {
		super(req);
	}

	@Override
    public QDJsonParser getParser() {
		return new QDTransferJsonParser();
	}

}
