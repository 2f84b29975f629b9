/*
 * Holds a contact name and phone number; the number starts as an empty string, the name as null.
 */
package com.cn.cyderia.yunhu;

/**
 * 通讯录号码
 */
public class CcAddressListModel {
	private String Name;
	private String Number = "";

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}
}
