/*
 * Holds one result-set row of the protocol account detail reply: QueryProtocolAccountDetailJson
 * fills both String fields from the keys "收款卡号" and "收款人姓名", and the setters do no checks.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

/**
 * 签约账户详情
 *
 */
public class QueryProtocolAccountDetailBean {

	private String shoukuankahao;
	private String shoukuanrenxingming;
	public String getShoukuankahao() {
		return shoukuankahao;
	}
	public void setShoukuankahao(String shoukuankahao) {
		this.shoukuankahao = shoukuankahao;
	}
	public String getShoukuanrenxingming() {
		return shoukuanrenxingming;
	}
	public void setShoukuanrenxingming(String shoukuanrenxingming) {
		this.shoukuanrenxingming = shoukuanrenxingming;
	}
	
	


}
