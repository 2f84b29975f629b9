/*
 * Holds a transfer request made up of a caller identifier, an order number, a display array, extra
 * info, a payee number and sign, a callback address and an agent name. Its fields and accessors
 * match ClientRepaymentBean name for name, and every setter stores its value without checks.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;

public class ClientTransferBean {
	// 接入方标识
	private String appSign;
	// 接入方订单号
	private String appOrderid;
	// 展示信息
	private JSONArray displayInfo;
	// 附加信息
	private String addInfo;

	// 收款方：商户编号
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
	 * The array is shared with the caller, not copied.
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

	public String getBackUrl() {
		return backUrl;
	}

	/**
	 * Accessor casing gives a backUrl property, while ClientConsumeBean and ClientNoCardPayBean
	 * use backurl.
	 */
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
