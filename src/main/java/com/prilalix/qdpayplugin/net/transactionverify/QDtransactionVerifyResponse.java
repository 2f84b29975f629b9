/*
 * Ties the verification request to its parser; getParser returns a fresh
 * QDtransactionVerifyJsonParser on each call, and that parser builds a new QDtransactionVerifyBean
 * when it parses.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDtransactionVerifyResponse  extends QDNetJsonResponse {

	public QDtransactionVerifyResponse(QDNetJsonRequest enJsonRequest) {
		super(enJsonRequest);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDtransactionVerifyJsonParser();
	}

}
