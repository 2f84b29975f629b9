/*
 * Holds the result of a payment call as plain strings. QDRepaymentJsonParser fills the inherited
 * return code and description, the order status and description, and the daily and monthly
 * remaining limits, and it stores the whole reply in serverJSON. Amounts and limits stay as the
 * server's text, and nothing here parses or checks them. That parser leaves the other properties
 * null.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.beans.QDBean;

import org.json.JSONObject;

public class QDRepaymentBean extends QDBean{
	private String sucflag;//付款状态
	private String transfermoney;//转账金额
	private String paymoney;//付款金额
	private String payerbankname;//付款银行名称
	private String transagent;//日剩余付款额度
	private String transagentNo;//月剩余付款额度
	private String payeecardno;//收款人卡号
	private String payeecardtype;//收款人卡类型
	private String payeename;//收款人姓名
	private String payeebankname;//收款银行名称
	private String msg;//订单描述
	private String Handlingmoney;//手续费
	private String inserttime;//打款时间
	private String apporderid;//订单号
	private String payercardno;//付款人卡号
	private String payercardtype;//付款人卡类型
	
	public String getPayercardno() {
		return payercardno;
	}
	public void setPayercardno(String payercardno) {
		this.payercardno = payercardno;
	}
	public String getPayercardtype() {
		return payercardtype;
	}
	public void setPayercardtype(String payercardtype) {
		this.payercardtype = payercardtype;
	}
	public String getSucflag() {
		return sucflag;
	}
	/**
	 * Filled from the reply's order-status key as raw text, with no mapping to a fixed set of
	 * values.
	 */
	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
	}
	public String getTransfermoney() {
		return transfermoney;
	}
	public void setTransfermoney(String transfermoney) {
		this.transfermoney = transfermoney;
	}
	public String getApporderid() {
		return apporderid;
	}
	public void setApporderid(String apporderid) {
		this.apporderid = apporderid;
	}
	public String getPayeebankname() {
		return payeebankname;
	}
	public void setPayeebankname(String payeebankname) {
		this.payeebankname = payeebankname;
	}
	public String getPayeecardno() {
		return payeecardno;
	}
	public void setPayeecardno(String payeecardno) {
		this.payeecardno = payeecardno;
	}
	public String getPayeename() {
		return payeename;
	}
	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public String getPayeecardtype() {
		return payeecardtype;
	}
	public void setPayeecardtype(String payeecardtype) {
		this.payeecardtype = payeecardtype;
	}
	public String getInserttime() {
		return inserttime;
	}
	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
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
	/**
	 * Set from the daily remaining-limit key, while setTransagentNo takes the monthly one. The
	 * parser also copies both limits into its own static fields.
	 */
	public void setTransagent(String transagent) {
		this.transagent = transagent;
	}
	public String getTransagentNo() {
		return transagentNo;
	}
	public void setTransagentNo(String transagentNo) {
		this.transagentNo = transagentNo;
	}
	public String getPayerbankname() {
		return payerbankname;
	}
	public void setPayerbankname(String payerbankname) {
		this.payerbankname = payerbankname;
	}
	public String getHandlingmoney() {
		return Handlingmoney;
	}
	public void setHandlingmoney(String handlingmoney) {
		Handlingmoney = handlingmoney;
	}
	private String remark;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 *@return serverJSON
	 */
	public JSONObject getServerJSON() {
		return serverJSON;
	}
	/**
	 *@param serverJSON the serverJSON to set
	 */
	public void setServerJSON(JSONObject serverJSON) {
		// Stores the reference passed in rather than a copy, so later changes to that JSONObject
		// show through getServerJSON.
		this.serverJSON = serverJSON;
	}
	/**
	 * Holds the entire reply the parser received, so values the parser does not copy into
	 * properties can be read here under their original keys.
	 */
	private JSONObject serverJSON;
}
