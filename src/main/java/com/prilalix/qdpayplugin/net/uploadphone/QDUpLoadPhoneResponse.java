/*
 * Response for the phone upload request; getParser gives a fresh QDUpLoadPhoneJsonParser on each
 * call, so no parse result carries over.
 */
package com.prilalix.qdpayplugin.net.uploadphone;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDUpLoadPhoneResponse extends QDNetJsonResponse {

	public QDUpLoadPhoneResponse(QDNetJsonRequest request) {
		super(request);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDUpLoadPhoneJsonParser();
	}

}
