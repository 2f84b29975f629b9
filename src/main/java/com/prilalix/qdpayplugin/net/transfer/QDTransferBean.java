/*
 * Holds the result of a transfer call as plain String properties plus the raw server JSON, with no
 * logic beyond getters and setters. QDTransferJsonParser creates one per parse and fills the
 * return code, sucflag, msg, transagent, transagentNo and serverJSON, then hands it out as a
 * QDBean. Every other property keeps its default until some caller sets it. Lowercase properties
 * such as paymoney and camelCase ones such as payMoney are separate fields, so writing one never
 * updates the other.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.beans.QDBean;

import org.json.JSONObject;

public class QDTransferBean extends QDBean {

	/**
	 * returnCode and returnDesc start as "", so their getters return "" rather than null before
	 * anything is set.
	 */
	private String returnCode = "";
	private String returnDesc = "";
	/**
	 * These lowercase fields have no initializer, so their getters return null until a setter
	 * runs. Of them, QDTransferJsonParser fills only sucflag, msg, transagent and transagentNo.
	 */
	private String inserttime;
	private String sucflag;
	private String msg;
	private String transfermoney;
	private String paymoney;
	/**
	 * The capitalized name is kept as is. setHandlingmoney assigns it without this because the
	 * parameter differs from the field in case.
	 */
	private String Handlingmoney;
	private String apporderid;
	private String payeename;
	private String payeecardno;
	private String payeebankname;
	private String payeecardtype;
	private String payercardtype;
	private String payerbankname;
	private String payercardno;
	private String remark;
	/**
	 * Holds the whole response object handed to QDTransferJsonParser, by reference, so values with
	 * no dedicated property can still be read from it.
	 */
	private JSONObject serverJSON;
	private String transagent;
	private String transagentNo;
	
	/**
	 * This second group defaults to "", so its getters never return null unless null is set
	 * explicitly. The names mirror the setters QDTransferOrderJsonParser calls on
	 * QDTransferOrderBean, but no parser shown here fills them on this class.
	 */
	private String orderID = "";
	private String payee = "";
	private String payeeCardNum = "";
	private String payeeBankName = "";
	private String payer = "";
	private String payerPhone = "";
	private String transferMoney = "";
	private String auxiliaryExpenses = "";
	private String payMoney = "";
	private String signatureImage = "";
	
	public String getSucflag() {
		return sucflag;
	}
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
	public void setTransagent(String transagent) {
		this.transagent = transagent;
	}
	public String getTransagentNo() {
		return transagentNo;
	}
	public void setTransagentNo(String transagentNo) {
		this.transagentNo = transagentNo;
	}
	public String getPayercardtype() {
		return payercardtype;
	}
	public void setPayercardtype(String payercardtype) {
		this.payercardtype = payercardtype;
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
	public String getPayercardno() {
		return payercardno;
	}
	public void setPayercardno(String payercardno) {
		this.payercardno = payercardno;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public JSONObject getServerJSON() {
		return serverJSON;
	}
	public void setServerJSON(JSONObject serverJSON) {
		this.serverJSON = serverJSON;
	}
	/**
	 * Overrides QDBean's accessor so the code is read from and written to this class's own
	 * returnCode field, which is what QDTransferJsonParser's setReturnCode call fills.
	 */
	@Override
    public String getReturnCode() {
		return returnCode;
	}
	@Override
    public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public String getReturnDesc() {
		return returnDesc;
	}
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public String getPayeeCardNum() {
		return payeeCardNum;
	}

	public void setPayeeCardNum(String payeeCardNum) {
		this.payeeCardNum = payeeCardNum;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getTransferMoney() {
		return transferMoney;
	}

	public void setTransferMoney(String transferMoney) {
		this.transferMoney = transferMoney;
	}

	public String getAuxiliaryExpenses() {
		return auxiliaryExpenses;
	}

	public void setAuxiliaryExpenses(String auxiliaryExpenses) {
		this.auxiliaryExpenses = auxiliaryExpenses;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getSignatureImage() {
		return signatureImage;
	}

	public void setSignatureImage(String signatureImage) {
		this.signatureImage = signatureImage;
	}
	
}
