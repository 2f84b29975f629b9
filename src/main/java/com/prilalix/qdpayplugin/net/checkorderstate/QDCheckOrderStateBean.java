/*
 * Holds the fields of an order-status result as plain strings, on top of the return code and
 * description it inherits from QDBean. Each field has a getter and a setter, and nothing is
 * checked or converted, so amounts, times and card numbers stay in whatever text form they were
 * given. QDCheckOrderStateJsonParser fills only the status, the description, the return code and
 * eqno, and every other field stays null unless some other code sets it.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.beans.QDBean;

public class QDCheckOrderStateBean extends QDBean{
	private String sucflag;// 订单状态
	private String eqno;// 手机设备编号
	private String cardbankname;

	private String apporderid;// 订单号
	/**
	 * The accessors for pbcclientgid come before its field declaration, which does not change how
	 * they behave.
	 */
	public String getPbcclientgid() {
		return pbcclientgid;
	}

	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}

	private String pbcclientgid;// 订单号
	private String ordertime;// 订单提交时间
	private String cardtype;// 卡类型
	/**
	 * Kept as text exactly as set; no numeric parsing or rounding happens here.
	 */
	private String paymoney;// 订单支付金额
	/**
	 * Stored as given, with no masking or formatting.
	 */
	private String cardno;// 银行卡号
	private String payeeno;// 收款方代码

	private String payeename;// 收款方商家名称
	private String payeephone;// 收款方联系电话
	private String payeeemail;// 收款方商家电子邮箱
	/**
	 * The payee and payer signatures are plain strings; this class never creates or checks them.
	 */
	private String payeesign;// 签名
	private String payerno;// 付款方代码
	private String payername;// 付款方名称
	private String payerphone;// 付款方电话
	private String payeremail;// 付款方电子邮箱
	private String payersign;// 付款方签名
	private String modifytime;// 修改时间

	public String getApporderid() {
		return apporderid;
	}

	public void setApporderid(String apporderid) {
		this.apporderid = apporderid;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getSucflag() {
		return sucflag;
	}

	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
	}

	public String getEqno() {
		return eqno;
	}

	public void setEqno(String eqno) {
		this.eqno = eqno;
	}

	public String getCardbankname() {
		return cardbankname;
	}

	public void setCardbankname(String cardbankname) {
		this.cardbankname = cardbankname;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayeeno() {
		return payeeno;
	}

	public void setPayeeno(String payeeno) {
		this.payeeno = payeeno;
	}

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeephone() {
		return payeephone;
	}

	public void setPayeephone(String payeephone) {
		this.payeephone = payeephone;
	}

	public String getPayeeemail() {
		return payeeemail;
	}

	public void setPayeeemail(String payeeemail) {
		this.payeeemail = payeeemail;
	}

	public String getPayeesign() {
		return payeesign;
	}

	public void setPayeesign(String payeesign) {
		this.payeesign = payeesign;
	}

	public String getPayerno() {
		return payerno;
	}

	public void setPayerno(String payerno) {
		this.payerno = payerno;
	}

	public String getPayername() {
		return payername;
	}

	public void setPayername(String payername) {
		this.payername = payername;
	}

	public String getPayerphone() {
		return payerphone;
	}

	public void setPayerphone(String payerphone) {
		this.payerphone = payerphone;
	}

	public String getPayeremail() {
		return payeremail;
	}

	public void setPayeremail(String payeremail) {
		this.payeremail = payeremail;
	}

	public String getPayersign() {
		return payersign;
	}

	public void setPayersign(String payersign) {
		this.payersign = payersign;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
}
