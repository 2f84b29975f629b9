/*
 * Holds one caller identifier string, which stays null until setAppSign runs.
 */
package com.prilalix.qdpayplugin.api;

public class ClientBankCardNumberBean {
	// 接入方标识
	private String appSign;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}
}
