/*
 * Carries the inputs of a consume-style payment request as a mutable bean. It holds caller and
 * order identifiers, an amount, display and extra data, payee and payer contact details, two
 * screen flags, a callback address and a card-type number. Every setter stores its argument as
 * given and every getter returns the stored value, so no field is checked, trimmed or converted
 * here. Unset fields read as null, 0.0, false or 0, depending on type.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * equals and hashCode are inherited from Object, so two beans with the same field values still
 * compare unequal.
 */
public class ClientConsumeBean {

	// 接入方标识
	private String appSign;
	// 接入方订单号
	private String appOrderid;

	// 付款金额,单位：元
	private float payMoney;

	// 展示信息
	private JSONArray displayInfo;
	// 附加信息
	private String addInfo;

	// 商户编号
	private String payeeNo;
	// 商户名称
	private String payeeName;
	// 商户电话
	private String payeePhone;
	// 商户邮箱
	private String payeeEmail;
	// 商户标识
	private String payeeSign;

	// 付款方编号
	private String payerNo;
	// 付款方名称
	private String payerName;
	// 付款方电话
	private String payerPhone;
	// 付款方邮箱
	private String payerEmail;
	// 付款方标识
	private String payerSign;
	// 是否可输入金额
	private boolean isInputMoney;
	// 点击返回按钮是否跳出提示对话框
	private boolean isShowDialog;
	private JSONObject navBtns;
	// 后台系统通知回调地址
	private String backurl;
	// 支付时允许的卡类型
	private int alloCardtype;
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

	/**
	 * The amount is a float, which keeps only about seven significant decimal digits of the yuan
	 * value.
	 */
	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public JSONArray getDisplayInfo() {
		return displayInfo;
	}

	/**
	 * The JSONArray reference itself is kept, so later changes to the caller's array show through
	 * getDisplayInfo.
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

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public String getPayeeEmail() {
		return payeeEmail;
	}

	public void setPayeeEmail(String payeeEmail) {
		this.payeeEmail = payeeEmail;
	}

	public String getPayeeSign() {
		return payeeSign;
	}

	public void setPayeeSign(String payeeSign) {
		this.payeeSign = payeeSign;
	}

	public String getPayerNo() {
		return payerNo;
	}

	public void setPayerNo(String payerNo) {
		this.payerNo = payerNo;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getPayerEmail() {
		return payerEmail;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public String getPayerSign() {
		return payerSign;
	}

	public void setPayerSign(String payerSign) {
		this.payerSign = payerSign;
	}

	/**
	 * Under JavaBeans naming, this getter and setInputMoney expose the property as inputMoney, not
	 * isInputMoney; isShowDialog and setShowDialog likewise give showDialog.
	 */
	public boolean isInputMoney() {
		return isInputMoney;
	}

	public void setInputMoney(boolean isInputMoney) {
		this.isInputMoney = isInputMoney;
	}

	public JSONObject getNavBtns() {
		return navBtns;
	}

	/**
	 * Stores the JSONObject by reference; it stays null unless set.
	 */
	public void setNavBtns(JSONObject navBtns) {
		this.navBtns = navBtns;
	}

	/**
	 * The property name here is backurl in lower case, unlike backUrl in the transfer and
	 * repayment beans.
	 */
	public String getBackurl() {
		return backurl;
	}

	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public int getAlloCardtype() {
		return alloCardtype;
	}

	public void setAlloCardtype(int alloCardtype) {
		this.alloCardtype = alloCardtype;
	}
}
