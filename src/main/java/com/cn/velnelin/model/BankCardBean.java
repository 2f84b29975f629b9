/*
 * Plain holder for data read from a bank card: the account value, its masked form, second- and
 * third-track data and the card sequence number. It has no logic; every field starts null and has
 * a matching getter and setter.
 */
package com.cn.velnelin.model;

public class BankCardBean {
	//CardInfo
	private String mainaccount;//主账号(磁道加密值)
	private String mixmainaccount;//主账号掩码(卡号掩码)
	private String secondtrackdata;//二磁道数据
	private String thirdtrackdata;//三磁道数据
	private String cardSquNo;//卡序列号
	public String getMainaccount() {
		return mainaccount;
	}
	public void setMainaccount(String mainaccount) {
		this.mainaccount = mainaccount;
	}
	public String getMixmainaccount() {
		return mixmainaccount;
	}
	public void setMixmainaccount(String mixmainaccount) {
		this.mixmainaccount = mixmainaccount;
	}
	public String getSecondtrackdata() {
		return secondtrackdata;
	}
	public void setSecondtrackdata(String secondtrackdata) {
		this.secondtrackdata = secondtrackdata;
	}
	public String getThirdtrackdata() {
		return thirdtrackdata;
	}
	public void setThirdtrackdata(String thirdtrackdata) {
		this.thirdtrackdata = thirdtrackdata;
	}
	public String getCardSquNo() {
		return cardSquNo;
	}
	public void setCardSquNo(String cardSquNo) {
		this.cardSquNo = cardSquNo;
	}
	
}
