/*
 * Links the bind-card request to its parser; getParser hands out a new QDSkydownloadJsonParser on
 * every call, so no parsed bean is shared between calls.
 */
package com.prilalix.qdpayplugin.net.skydownload;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

public class QDSkydownloadResponse extends QDNetJsonResponse {

	public QDSkydownloadResponse(QDNetJsonRequest request) {
		super(request);

	}

	@Override
	public QDJsonParser getParser() {

		return new QDSkydownloadJsonParser();
	}

}
