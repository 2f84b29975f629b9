/*
 * Carries a download-style request made up of a caller identifier, an order number, display and
 * extra data, a serial number, payee details with lower-case property names, and version info.
 * Setters keep each argument as passed, JSON values by reference, and unset fields read as null.
 * It shares its field set with ClientQueryBean, except that serialnumber replaces the two
 * fanhuibeizhu strings.
 */
package com.prilalix.qdpayplugin.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Identity equality applies, as equals is not overridden.
 */
public class ClientSkydownloadBean {
	// 接入方标识
	private String appSign;
	// 接入方订单号
	private String appOrderid;
	// 展示信息
	private JSONArray displayInfo;
	// 附加信息
	private String addInfo;

	// 序列号
	private String serialnumber;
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

	// 接入方版本信息
	private JSONObject appVersionInfo;

	/**
	 * Any string, including null or empty, is stored without checks; getSerialnumber returns it
	 * unchanged.
	 */
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public String getSerialnumber() {
		return this.serialnumber;
	}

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
	 * The JSONObject is kept by reference, so later edits by the caller show through the getter.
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

}
