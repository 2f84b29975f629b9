/*
 * Holds a caller identifier and a button text string, both null until set, with no checks on
 * either value.
 */
package com.prilalix.qdpayplugin.api;

public class ClientDeviceNumberBean {
	// 接入方标识
	private String appSign;
	// 按钮文字
	private String btnText;

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}


}
