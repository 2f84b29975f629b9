/*
 * Holds one bank card record: holder name, bank name, card number, id, status and remarks. Being
 * Serializable, it can travel between screens in an Intent or Bundle, and the fixed
 * serialVersionUID keeps earlier serialized forms readable while field changes stay compatible.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 银行卡（GetBankcardList：Name、BankName、Cardno、Id、Status、Remarks）
 */
public class BankModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Name;
	private String BankName;
	private String CardNo;
	private int Id;
	private int Status;
	private String Remarks;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		this.BankName = bankName;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		this.CardNo = cardNo;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}
}
