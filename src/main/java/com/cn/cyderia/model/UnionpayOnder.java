/*
 * Read-only holder of the fields sent when requesting a UnionPay transaction number. It has no
 * setters or constructor, so its values can only arrive through reflection, such as Gson.
 */
package com.cn.cyderia.model;

/**
 * 银联订单（GetTNCode 参数；Key 为签名 authString）
 */
public class UnionpayOnder {
	private String Key;
	private String OrderNo;
	private String OrderDesc;
	private String ReqReserved;
	private String PayAmount;
	private String Currency;
	private String TransType;
	/**
	 * Like the other fields, this one is passed through untouched, with no validation.
	 */
	private String CallbackUrl;

	public String getKey() {
		return Key;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getOrderDesc() {
		return OrderDesc;
	}

	public String getReqReserved() {
		return ReqReserved;
	}

	public String getPayAmount() {
		return PayAmount;
	}

	public String getCurrency() {
		return Currency;
	}

	public String getTransType() {
		return TransType;
	}

	public String getCallbackUrl() {
		return CallbackUrl;
	}
}
