/*
 * Carries a repayment request. It holds agent identity, two separate amounts, payer and payee
 * names and phones, a card number and bank name, a transfer speed string, display data, a callback
 * address and identifiers. The bean has the same seventeen fields and types as
 * ClientTransferBeanV2. Each setter stores its argument unchanged and each getter returns it, so
 * nothing here links the two amounts or checks the card number format.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;

public class ClientRepaymentBeanV2 {
	// 调用插件的app 名称
	private String agentName;

	// 调用插件的app 编号
	private String agentNo;
	// 调用插件的app 的签名串
	private String agentSign;
	// 交易金额，元
	private float transferMoney;
	// 后台系统通知回调地址
	private String backUrl;
	// 每个 app 自己的订单号
	private String appOrderid;

	// 展示信息
	private JSONArray displayInfo;

	// 还款人姓名
	private String payerName;
	// 接收人姓名
	private String payeeName;
	// 接收人手机号
	private String payeePhone;
	// 还款人手机号
	private String payerPhone;
	// 信用卡卡号
	private String payeeCardno;
	// 信用卡银行
	private String payeeBankname;
	// 附加信息
	private String addInfo;
	// 到账速度
	private String transferSpeed;
	//实际支付金额
	private float payMoney;
	//接入方标识
	private String appSign;

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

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
	 * Stores the JSONArray reference, so the caller and this bean share one array.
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

	public String getAgentNo() {
		return agentNo;
	}

	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}

	public String getAgentSign() {
		return agentSign;
	}

	public void setAgentSign(String agentSign) {
		this.agentSign = agentSign;
	}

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

	public float getTransferMoney() {
		return transferMoney;
	}

	/**
	 * transferMoney and payMoney are independent floats; setting one leaves the other at its
	 * previous value, 0.0 when never set.
	 */
	public void setTransferMoney(float transferMoney) {
		this.transferMoney = transferMoney;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getPayeeCardno() {
		return payeeCardno;
	}

	/**
	 * The card number is a String, so leading zeros and any spaces or dashes are kept exactly as
	 * passed.
	 */
	public void setPayeeCardno(String payeeCardno) {
		this.payeeCardno = payeeCardno;
	}

	public String getPayeeBankname() {
		return payeeBankname;
	}

	public void setPayeeBankname(String payeeBankname) {
		this.payeeBankname = payeeBankname;
	}

	public String getTransferSpeed() {
		return transferSpeed;
	}

	/**
	 * Any string is accepted; no set of allowed speeds is checked.
	 */
	public void setTransferSpeed(String transferSpeed) {
		this.transferSpeed = transferSpeed;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

}
