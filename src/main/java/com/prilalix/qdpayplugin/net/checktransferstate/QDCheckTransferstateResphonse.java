/*
 * Ties a status query request to QDCheckTransferstateJsonParser, so the base JSON response hands
 * the reply to that parser.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDCheckTransferstateResphonse extends QDNetJsonResponse{

	public QDCheckTransferstateResphonse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		// A new parser is returned on every call, so parsed state is never shared between
		// responses.
		return new QDCheckTransferstateJsonParser();
	}

}
