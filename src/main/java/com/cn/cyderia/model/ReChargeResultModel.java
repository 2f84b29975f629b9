/*
 * Serializable recharge reply holding a success flag, message, order number, balance, response
 * code, callback URL and amount; the strings start empty and the flag starts false.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 充值返回类型
 */
public class ReChargeResultModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private boolean IsSuccess=false;//是否成功
	private String Msg="";//消息
	private String OrderNo="";//订单号
	/**
	 * Balance and OrderAmount are text, so any number format from the source is kept as is.
	 */
	private String Balance="";//余额
	/**
	 * Holds a response code as a string; no check is made on its value.
	 */
	private String GpuCode="";//给他通  rsp_code;
	private String CallBackUrl="";//跳转地址
	private String OrderAmount="";//交易金额
	
	public String getOrderAmount() {
		return OrderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}

	/**
	 * Returns IsSuccess; the getter name follows the field name.
	 */
	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getGpuCode() {
		return GpuCode;
	}

	public void setGpuCode(String gpuCode) {
		GpuCode = gpuCode;
	}

	public String getCallBackUrl() {
		return CallBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		CallBackUrl = callBackUrl;
	}

}
