/*
 * Holds the result of a transfer-repayment order status query as plain string fields. It extends
 * QDBean, so the return code and description set by the parser are stored on the base type.
 * QDCheckTransferstateJsonParser fills only the return code, description, sucflag and msg. Every
 * other field on a parsed instance stays null until something calls its setter. All values,
 * including amounts and times, are kept as the raw text received, and nothing here parses or
 * checks them.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.beans.QDBean;

public class QDCheckTransferstateBean extends QDBean{
	
	private String sucflag;//订单状态

	private String eqno;//机具编号

	private String pbcclientgid;//类型

	private String apporderid;//订单号

	private String cardno;//银行卡号

	private String cardtype;//银行卡类型

	private String bankname;//开户行名称

	private String inserttime;//流水时间

	/**
	 * Kept as text, so any arithmetic needs the caller to parse it and to handle null or malformed
	 * values.
	 */
	private String paymoney;//金额

	private String agentno;//商户号

	private String agentname;//商户名称

	private String payeephone;//收款人手机号

	private String payerphone;//付款人手机号
 
	/**
	 * Both this field and payeename carry the same description but are separate fields with
	 * separate accessors; setting one never changes the other.
	 */
	private String payeecardname;//收款人姓名

	private String payeecardno;//收款卡号

	private String payeecardtype;//收款卡类型

	private String modifytime;//修改时间

	/**
	 * A string like the other amounts; no numeric type or scale is enforced.
	 */
	private String handlingmoney;//手续费

	private String msg;//订单描述

	private String transagent;//电划商户
	/**
	 * Stored separately from agentno; the two merchant number fields are never copied into each
	 * other.
	 */
	private String transagentNo;//电划商户编号

	/**
	 * Kept apart from paymoney and handlingmoney; no relation between the three amounts is
	 * computed here.
	 */
	private String transfermoney;//转账金额
	private String payeename;//收款人姓名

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

	public String getPbcclientgid() {
		return pbcclientgid;
	}

	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}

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

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getAgentno() {
		return agentno;
	}

	public void setAgentno(String agentno) {
		this.agentno = agentno;
	}

	public String getAgentname() {
		return agentname;
	}

	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}

	public String getPayeephone() {
		return payeephone;
	}

	public void setPayeephone(String payeephone) {
		this.payeephone = payeephone;
	}

	public String getPayerphone() {
		return payerphone;
	}

	public void setPayerphone(String payerphone) {
		this.payerphone = payerphone;
	}

	public String getPayeecardname() {
		return payeecardname;
	}

	public void setPayeecardname(String payeecardname) {
		this.payeecardname = payeecardname;
	}

	public String getPayeecardno() {
		return payeecardno;
	}

	public void setPayeecardno(String payeecardno) {
		this.payeecardno = payeecardno;
	}

	public String getPayeecardtype() {
		return payeecardtype;
	}

	public void setPayeecardtype(String payeecardtype) {
		this.payeecardtype = payeecardtype;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getHandlingmoney() {
		return handlingmoney;
	}

	public void setHandlingmoney(String handlingmoney) {
		this.handlingmoney = handlingmoney;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTransagent() {
		return transagent;
	}

	public void setTransagent(String transagent) {
		this.transagent = transagent;
	}

	public String getTransagentNo() {
		return transagentNo;
	}

	public void setTransagentNo(String transagentNo) {
		this.transagentNo = transagentNo;
	}

	public String getTransfermoney() {
		return transfermoney;
	}

	public void setTransfermoney(String transfermoney) {
		this.transfermoney = transfermoney;
	}

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}
	
}
