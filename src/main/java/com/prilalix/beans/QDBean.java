/*
 * Base for the plugin's reply beans: it holds the server's return code and its description, both
 * kept as plain strings.
 */
package com.prilalix.beans;

/**
 * 返回数据基类
 */
public class QDBean {

	private String returnCode;
	private String desc;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
