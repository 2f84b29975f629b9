/*
 * Connects a payment request to its reply handling. getParser returns a new QDRepaymentJsonParser
 * on each call, so no parsed bean carries over from one reply to the next.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.net.json.QDJsonParser;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.net.json.QDNetJsonResponse;

/**
 * 付款请求响应数据包装类
 */
public class QDRepaymentResponse extends QDNetJsonResponse {

	/**
	 * @param request
	 */
	public QDRepaymentResponse(QDNetJsonRequest request) {
		super(request);
	}

	/**
	 * @see com.prilalix.net.json.QDNetJsonResponse#getParser()
	 */
	@Override
	public QDJsonParser getParser() {
		return new QDRepaymentJsonParser();
	}
	
	
}
