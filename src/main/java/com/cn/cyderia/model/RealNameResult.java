/*
 * Plain settable bean for a real-name check state: an int status code and a failure reason string.
 */
package com.cn.cyderia.model;

/**
 * 实名认证状态（Status、Reason）
 */
public class RealNameResult {
	private int Status;
	private String FailReason;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public String getFailReason() {
		return FailReason;
	}

	public void setFailReason(String failReason) {
		this.FailReason = failReason;
	}
}
