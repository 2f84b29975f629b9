/*
 * Holds one snapshot of a member's spread status: today's count, its daily and total limits, a
 * validity flag, the package name, the purchase length, the start, expiry and server times, and
 * the accumulated reward. It is a plain serializable bean with one getter and setter per field,
 * and no logic ties the fields together.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

public class SpreadInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every int field starts at 0 and every String starts as the empty string, so a new object
	 * reads as zero counts and blank times rather than null.
	 */
	private int SpreadCount = 0; // 当天推广数
	private int IsVailid = 0; // 会员是否有效
	/**
	 * Kept as a String, so the amount is carried as text and the caller must parse it before doing
	 * any arithmetic.
	 */
	private String RechargeCount = ""; // 累计奖励的金额
	private int Months = 0; // 购买时长
	private String EffectiveTime = ""; // 开通时间
	private String ExpiredTime = "";// 到期时间（多少个月）
	private String PackageName = ""; // 套餐名称
	private int DayLimit = 0; // 每日推广限制数
	private int SpreadLimit = 0; // 推广总数限制
	private String SysDateTime = ""; // 系统当前时间
	private int PacketLimit = 0; // 报名伯乐推广总数限制

	public int getPacketLimit() {
		return PacketLimit;
	}

	public void setPacketLimit(int packetLimit) {
		PacketLimit = packetLimit;
	}

	public String getSysDateTime() {
		return SysDateTime;
	}

	public void setSysDateTime(String sysDateTime) {
		SysDateTime = sysDateTime;
	}

	public String getEffectiveTime() {
		return EffectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		EffectiveTime = effectiveTime;
	}

	public int getDayLimit() {
		return DayLimit;
	}

	public void setDayLimit(int dayLimit) {
		DayLimit = dayLimit;
	}

	public int getSpreadLimit() {
		return SpreadLimit;
	}

	public void setSpreadLimit(int spreadLimit) {
		SpreadLimit = spreadLimit;
	}

	public int getSpreadCount() {
		return SpreadCount;
	}

	public void setSpreadCount(int spreadCount) {
		SpreadCount = spreadCount;
	}

	public int getIsVailid() {
		return IsVailid;
	}

	public void setIsVailid(int isVailid) {
		IsVailid = isVailid;
	}

	public String getRechargeCount() {
		return RechargeCount;
	}

	public void setRechargeCount(String rechargeCount) {
		RechargeCount = rechargeCount;
	}

	public int getMonths() {
		return Months;
	}

	public void setMonths(int months) {
		Months = months;
	}

	public String getExpiredTime() {
		return ExpiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		ExpiredTime = expiredTime;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

}
