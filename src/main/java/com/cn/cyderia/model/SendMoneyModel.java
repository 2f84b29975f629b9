/*
 * Bundles the parameters of a money-sending request as a mutable bean. It is Serializable, so it
 * can be put into Intent or Bundle extras.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 发红包（SendMoney 参数，Type 1/2）
 */
public class SendMoneyModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All recipients are packed into one string; this class does not define or check the
	 * separator.
	 */
	private String TelList;
	private int Num;
	/**
	 * Type is a plain int and is never checked against a range here.
	 */
	private int Type;
	/**
	 * Both amounts stay strings, so this bean does no rounding or parsing.
	 */
	private String Amount;
	private String PersonAmount;
	private String Msg;

	public String getTelList() {
		return TelList;
	}

	public void setTelList(String telList) {
		this.TelList = telList;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		this.Num = num;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		this.Amount = amount;
	}

	public String getPersonAmount() {
		return PersonAmount;
	}

	public void setPersonAmount(String personAmount) {
		this.PersonAmount = personAmount;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}
}
