/*
 * Generic outcome of a business call: a success flag, a message and a typed payload. ResultBean
 * extends it unchanged.
 */
package com.cn.cyderia.model;

/**
 * 业务调用结果：是否成功、消息、结果数据
 */
public class YXH_ResultBean<T> {
	private boolean success;
	private String msg;
	/**
	 * Stays null until setInnerResult is called, so a failed result may carry none.
	 */
	private T innerResult;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getInnerResult() {
		return innerResult;
	}

	public void setInnerResult(T innerResult) {
		this.innerResult = innerResult;
	}
}
