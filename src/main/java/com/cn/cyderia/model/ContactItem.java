/*
 * Holds a contact's display name and phone numbers; one contact can carry several numbers, and the
 * list is stored by reference.
 */
package com.cn.cyderia.model;

import java.util.List;

/**
 * 通讯录联系人
 */
public class ContactItem {
	private String Name;
	private List<String> PhoneList;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public List<String> getPhoneList() {
		return PhoneList;
	}

	public void setPhoneList(List<String> phoneList) {
		this.PhoneList = phoneList;
	}
}
