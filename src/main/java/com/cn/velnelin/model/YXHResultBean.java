package com.cn.velnelin.model;

/** 接口返回结果: 是否成功、提示信息及结果数据 */
public class YXHResultBean<T> {
	private boolean success;

	private String msg;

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
