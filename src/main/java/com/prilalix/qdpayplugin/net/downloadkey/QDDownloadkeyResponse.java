/*
 * Answers getParser with a new QDDownloadkeyJsonParser on every call, so no parse state carries
 * over from one reply to the next.
 */
package com.prilalix.qdpayplugin.net.downloadkey;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDDownloadkeyResponse extends QDNetJsonResponse{

	public QDDownloadkeyResponse(QDNetJsonRequest req) {
		super(req);
	}

	@Override
	public QDJsonParser getParser() {
		return new QDDownloadkeyJsonParser();
	}

}
