/*
 * Holds the values of one transfer as strings, which the confirm view reads to fill its labels and
 * then stores on the application. Each field is a plain getter/setter pair with no checks or
 * conversion, so amounts stay in whatever string form the caller set.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import com.prilalix.beans.QDBean;

public class QDTransferViewBean extends QDBean {
	private String payeename = ""; // 收款人姓名
	private String payeeCardno = ""; // 收款人账号
	/**
	 * The confirm view formats this with getChangeAmt before display.
	 */
	private String transfermoney = ""; // 转账金额
	private String payerPhone = ""; // 付款人号码
	/**
	 * If this is null or empty, the confirm screen hides the payee phone row.
	 */
	private String payeePhone = ""; // 收款人号码
	private String handlingmoney = ""; // 系统获取金额 (服务费)
	/**
	 * The confirm view shows this unformatted and also copies it into Constants.payMoney.
	 */
	private String paymoney = ""; // 接口获取金额
	private String payeeBankName = ""; // 收款人银行名称
	/**
	 * The confirm view formats this with FormatMoney.getMoney.
	 */
	private String auxiliary_expenses = "";//扣除手续费金额
	private String payplugin_transfer = "";//转账支付渠道
	private String arrivedesc = "";   //预计到账时间描述信息
	/**
	 * Unlike the fields above, the two quota fields start as null rather than empty, so callers
	 * must check for null before using them.
	 */
	private String rishengyufukuanedu;//日剩余付款额度
	private String yueshengyufukuanedu;//月剩余付款额度

	public String getAuxiliary_expenses() {
		return auxiliary_expenses;
	}

	public void setAuxiliary_expenses(String auxiliary_expenses) {
		this.auxiliary_expenses = auxiliary_expenses;
	}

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

	public String getPayplugin_transfer() {
		return payplugin_transfer;
	}

	public void setPayplugin_transfer(String payplugin_transfer) {
		this.payplugin_transfer = payplugin_transfer;
	}

	public String getRishengyufukuanedu() {
		return rishengyufukuanedu;
	}

	public void setRishengyufukuanedu(String rishengyufukuanedu) {
		this.rishengyufukuanedu = rishengyufukuanedu;
	}

	public String getYueshengyufukuanedu() {
		return yueshengyufukuanedu;
	}

	public void setYueshengyufukuanedu(String yueshengyufukuanedu) {
		this.yueshengyufukuanedu = yueshengyufukuanedu;
	}
	
	

}
