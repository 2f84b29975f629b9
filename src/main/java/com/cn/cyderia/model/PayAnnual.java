/*
 * Reply to an annual fee payment: order number, notify URL, status, payment flag, failure reason,
 * business type and order type, held in plain accessors.
 */
package com.cn.cyderia.model;

/**
 * 服务年费支付   注册缴纳会费返回类型
 */
public class PayAnnual {

	
	/**
	 * orderno and notifyurl start empty rather than null, while failReason starts null.
	 */
	private String orderno = "";//单号
	private String notifyurl ="";//跳转地址
	private int Status;//状态
	/**
	 * Read through isIsPay, which returns this field unchanged.
	 */
	private boolean IsPay;
	private String failReason;
	/**
	 * The business type is an int here, not a BusinessType value.
	 */
	private int businesstype;//业务类型
	private int OrderType;
	
	
	public int getOrderType() {
		return OrderType;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getNotifyurl() {
		return notifyurl;
	}
	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public boolean isIsPay() {
		return IsPay;
	}
	public void setIsPay(boolean isPay) {
		IsPay = isPay;
	}
	public String getFailReason() {
		return failReason;
	}
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public int getBusinesstype() {
		return businesstype;
	}
	public void setBusinesstype(int businesstype) {
		this.businesstype = businesstype;
	}
	
	
}
