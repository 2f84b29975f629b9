/*
 * Transfer order bean. Beyond QDBean's code and description, it records the payee, payee card and
 * bank, the payer and the payer's phone, the transfer amount, extra charges, the total to pay and
 * a signature image, all as strings. It also holds the server's JSON reply. The class has setters
 * only, so values are written by whoever builds the order.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.beans.QDBean;

import org.json.JSONObject;

public class QDTransferOrderBean extends QDBean {

	private String orderID;
	private String payee;
	private String payeeCardNum;
	private String payeeBankName;
	private String payer;
	private String payerPhone;
	private String transferMoney;
	private String auxiliaryExpenses;
	private String payMoney;
	/**
	 * Stored as a string; the class does not decode it.
	 */
	private String signatureImage;
	/**
	 * Kept alongside the separate string fields, so the original reply stays available in full.
	 */
	private JSONObject serverJSON;

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public void setPayeeCardNum(String payeeCardNum) {
		this.payeeCardNum = payeeCardNum;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setTransferMoney(String transferMoney) {
		this.transferMoney = transferMoney;
	}

	public void setAuxiliaryExpenses(String auxiliaryExpenses) {
		this.auxiliaryExpenses = auxiliaryExpenses;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setSignatureImage(String signatureImage) {
		this.signatureImage = signatureImage;
	}

	public void setServerJSON(JSONObject serverJSON) {
		this.serverJSON = serverJSON;
	}
}
