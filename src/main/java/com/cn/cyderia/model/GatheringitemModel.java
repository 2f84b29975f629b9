/*
 * Mutable bean for one collection order: amount, order number, time, payer, card, balance and
 * status, all stored as strings with no parsing or checks.
 */
package com.cn.cyderia.model;

/**
 * 收款
 */
public class GatheringitemModel {
	/**
	 * Money is kept as text, so formatting and arithmetic are left to whoever reads it.
	 */
	private String ordermoney;
	private String gatheringorderno;
	private String gatheringordertime;
	private String gatheringorderpeople;
	private String gatheringordercard;
	/**
	 * The balance, like the amount, stays null until its setter is called.
	 */
	private String balance;
	/**
	 * Status is free text here; no mapping to an enum is done.
	 */
	private String orderstatus;
	
	
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getOrdermoney() {
		return ordermoney;
	}
	public void setOrdermoney(String ordermoney) {
		this.ordermoney = ordermoney;
	}
	public String getGatheringorderno() {
		return gatheringorderno;
	}
	public void setGatheringorderno(String gatheringorderno) {
		this.gatheringorderno = gatheringorderno;
	}
	public String getGatheringordertime() {
		return gatheringordertime;
	}
	public void setGatheringordertime(String gatheringordertime) {
		this.gatheringordertime = gatheringordertime;
	}
	public String getGatheringorderpeople() {
		return gatheringorderpeople;
	}
	public void setGatheringorderpeople(String gatheringorderpeople) {
		this.gatheringorderpeople = gatheringorderpeople;
	}
	public String getGatheringordercard() {
		return gatheringordercard;
	}
	public void setGatheringordercard(String gatheringordercard) {
		this.gatheringordercard = gatheringordercard;
	}
	
	
}
