/*
 * Carries a caller identifier, an order number, a float amount, a callback address and a card-type
 * number for a no-card payment. Setters store values unchecked, and unset fields read as null, 0.0
 * or 0.
 */
package com.prilalix.qdpayplugin.api;

public class ClientNoCardPayBean {
	// 接入方标识
	private String appSign;
	// 接入方订单号
	private String appOrderid;
	// 付款金额,单位：元
	private float payMoney;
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
	public float getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}
	public String getBackurl() {
		return backurl;
	}
	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}
	public int getAlloCardtype() {
		return alloCardtype;
	}
	/**
	 * Any int is accepted; no range is enforced.
	 */
	public void setAlloCardtype(int alloCardtype) {
		this.alloCardtype = alloCardtype;
	}
}
