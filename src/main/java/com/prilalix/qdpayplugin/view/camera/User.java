/*
 * User details for the plugin. The phone number starts empty and this class offers no way to
 * change it.
 */
package com.prilalix.qdpayplugin.view.camera;

/**
 * 插件用户信息
 */
public class User {

	private String phoneNumber = "";

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
