/*
 * Holds a repayment request with the same eight fields as ClientTransferBean: caller identifier,
 * order number, display array, extra info, payee number and sign, callback address and agent name.
 * Values pass through the setters unchecked, and unset fields read as null.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;

public class ClientRepaymentBean {
	// 接入方标识
	private String appSign;
	// 接入方订单号
	private String appOrderid;
	// 展示信息
	private JSONArray displayInfo;
	// 附加信息
	private String addInfo;

	private String payeeNo;

	private String payeeSign;
	// 后台系统通知回调地址
	private String backUrl;
	// 接入方名称
	private String agentName;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getAppOrderid() {
		return appOrderid;
	}

	public void setAppOrderid(String appOrderid) {
		this.appOrderid = appOrderid;
	}

	public JSONArray getDisplayInfo() {
		return displayInfo;
	}

	/**
	 * Keeps the caller's JSONArray reference, not a copy.
	 */
	public void setDisplayInfo(JSONArray displayInfo) {
		this.displayInfo = displayInfo;
	}

	public String getAddInfo() {
		return addInfo;
	}

	public void setAddInfo(String addInfo) {
		this.addInfo = addInfo;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public String getPayeeSign() {
		return payeeSign;
	}

	public void setPayeeSign(String payeeSign) {
		this.payeeSign = payeeSign;
	}

	/**
	 * Exposed as property backUrl, with a capital U, unlike backurl in ClientConsumeBean.
	 */
	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

}
