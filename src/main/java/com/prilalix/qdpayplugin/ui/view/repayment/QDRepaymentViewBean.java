/*
 * Holds one credit card repayment as strings: the form entries, then the order number, paid
 * amount, bank name and fee from the server reply. Every field starts as an empty string, so a
 * getter returns "" rather than null until a setter stores another value.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

/**
 * 信用卡还款 页面信息
 */
public class QDRepaymentViewBean {

	private String apporderID =""; // 订单编号


	private String payeename =""; 
	private String payeeCardno ="";
	/**
	 * Holds the amount after FormatMoney.getDeleteAmt in the form view; it is converted back with
	 * getChangeAmt when the order is sent.
	 */
	private String transfermoney ="";
	private String payerPhone =""; // 付款人手机号码
	private String payeePhone =""; // 收款人手机号码
	/**
	 * Fee, filled from the order reply.
	 */
	private String handlingmoney ="";
	/**
	 * Set from the form before the order, then replaced by the server's amount on success.
	 */
	private String paymoney ="";
	private String payeeBankName =""; // 收款银行卡名称
	private String arrivedesc =""; //到账描述
	private String payName =""; //付款人姓名
	
	
	
	
	public String getPayeename() {
		return payeename;
	}
	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}
	public String getPayeeCardno() {
		return payeeCardno;
	}
	public void setPayeeCardno(String payeeCardno) {
		this.payeeCardno = payeeCardno;
	}
	public String getTransfermoney() {
		return transfermoney;
	}
	public void setTransfermoney(String transfermoney) {
		this.transfermoney = transfermoney;
	}
	public String getPayerPhone() {
		return payerPhone;
	}
	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}
	public String getPayeePhone() {
		return payeePhone;
	}
	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}
	public String getHandlingmoney() {
		return handlingmoney;
	}
	public void setHandlingmoney(String handlingmoney) {
		this.handlingmoney = handlingmoney;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public String getPayeeBankName() {
		return payeeBankName;
	}
	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}
	public String getArrivedesc() {
		return arrivedesc;
	}
	public void setArrivedesc(String arrivedesc) {
		this.arrivedesc = arrivedesc;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getApporderID() {
		return apporderID;
	}
	public void setApporderID(String apporderID) {
		this.apporderID = apporderID;
	}

	
	
}
