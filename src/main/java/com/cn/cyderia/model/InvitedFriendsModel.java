/*
 * Holds one recommended friend: name, phone, package name, recharge amount and time, all as text.
 * Only Time has a setter, so it is the one value code can replace after the object is filled.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 推荐的好友（Gson：GetRecommendedList 的 DataList）
 */
public class InvitedFriendsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Telephone;
	private String PackageName;
	private String RechargeAmount;
	private String Time;

	public String getName() {
		return Name;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getPackageName() {
		return PackageName;
	}

	public String getRechargeAmount() {
		return RechargeAmount;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}
}
