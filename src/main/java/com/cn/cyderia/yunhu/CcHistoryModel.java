/*
 * Holds one call history row: phone, time, call total and name.
 */
package com.cn.cyderia.yunhu;

/**
 * 云呼通话记录（CallHistoryList：Telphone、DateTime、Totalcalled）
 */
public class CcHistoryModel {
	private String Phone;
	private String Time;
	private int Totalcalled;
	private String Name;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	/**
	 * Time and Totalcalled have setters but no getters in this class.
	 */
	public void setTime(String time) {
		this.Time = time;
	}

	public void setTotalcalled(int totalcalled) {
		this.Totalcalled = totalcalled;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
}
