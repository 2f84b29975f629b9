/*
 * Holds the response code and bank information returned after a card payment is submitted, as two
 * plain strings.
 */
package com.cn.velnelin.model;

/** 提交刷卡支付的返回结果 */
public class SubmitSwipingCardInfoForRes {
	private String respCode;
	private String bankInfo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(String bankInfo) {
		this.bankInfo = bankInfo;
	}
}
