/*
 * Carries a query request made up of a caller identifier, version info as a JSONObject, an order
 * number, display and extra data, payee details and two further strings. Setters store each
 * argument without checks, and the JSON values are held by reference rather than copied. Unlike
 * ClientConsumeBean, the payee accessors use lower-case names such as getPayeeno, so bean-based
 * mappers see properties like payeeno, not payeeNo.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Object's equals is inherited, so instances compare by identity.
 */
public class ClientQueryBean {
	// 接入方标识
	private String appSign;
	// 接入方版本信息
	private JSONObject appVersionInfo;
	// 接入方订单号
	private String appOrderid;
	// 展示信息
	private JSONArray displayInfo;
	// 附加信息
	private String addInfo;

	// 收款方：商户编号
	private String payeeno;
	// 商户名称
	private String payeename;
	// 商户电话
	private String payeephone;
	// 商户邮箱
	private String payeeemail;
	// 商户标识
	private String payeesign;
	// 返回备注2
	private String fanhuibeizhu2;
	// 返回备注3
	private String fanhuibeizhu3;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public JSONObject getAppVersionInfo() {
		return appVersionInfo;
	}

	/**
	 * The caller's JSONObject is kept as is, so edits to it after this call are visible through
	 * getAppVersionInfo.
	 */
	public void setAppVersionInfo(JSONObject appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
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

	public void setDisplayInfo(JSONArray displayInfo) {
		this.displayInfo = displayInfo;
	}

	public String getAddInfo() {
		return addInfo;
	}

	public void setAddInfo(String addInfo) {
		this.addInfo = addInfo;
	}

	public String getPayeeno() {
		return payeeno;
	}

	public void setPayeeno(String payeeno) {
		this.payeeno = payeeno;
	}

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeephone() {
		return payeephone;
	}

	public void setPayeephone(String payeephone) {
		this.payeephone = payeephone;
	}

	public String getPayeeemail() {
		return payeeemail;
	}

	public void setPayeeemail(String payeeemail) {
		this.payeeemail = payeeemail;
	}

	public String getPayeesign() {
		return payeesign;
	}

	public void setPayeesign(String payeesign) {
		this.payeesign = payeesign;
	}

	/**
	 * Returns null until setFanhuibeizhu2 is called; fanhuibeizhu3 behaves the same way.
	 */
	public String getFanhuibeizhu2() {
		return fanhuibeizhu2;
	}

	public void setFanhuibeizhu2(String fanhuibeizhu2) {
		this.fanhuibeizhu2 = fanhuibeizhu2;
	}

	public String getFanhuibeizhu3() {
		return fanhuibeizhu3;
	}

	public void setFanhuibeizhu3(String fanhuibeizhu3) {
		this.fanhuibeizhu3 = fanhuibeizhu3;
	}

}
