/*
 * Response type for the transfer verification request; getParser returns a new
 * QDTransferPayMentVerifyJsonParser on each call, so each parse starts with a fresh bean.
 */
package com.prilalix.qdpayplugin.net.transferpaymentverify;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDTransferPayMentVerifyResponse extends QDNetJsonResponse {

	public QDTransferPayMentVerifyResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDTransferPayMentVerifyJsonParser();
	}

}
