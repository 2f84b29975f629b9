/*
 * Holds a generic reply with a success flag, a message and a balance text.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 第三方服务通用结果（Gson：IsSuccess、Msg、Balance）
 */
public class IsRegisterThirdResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, unlike the other fields, so callers can read or set it directly as well as through
	 * the accessors.
	 */
	public boolean IsSuccess;
	private String Msg;
	private String Balance;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.IsSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

	public String getBalance() {
		return Balance;
	}
}
