/*
 * Carries a balance-query result as plain strings exactly as received, with code and description
 * kept in the QDBean base. QDQueryBalabcdJsonParser fills every field except apporderid, which
 * stays null unless a caller sets it. The balance, date and card type are not converted, so
 * callers must parse or format them themselves.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import com.prilalix.beans.QDBean;

public class QDQueryBalanceBean extends QDBean {
	private String pbcclientgid; // 银行卡号
	private String apporderid; // 订单号
	/**
	 * Kept as the server's text; no numeric check is done here.
	 */
	private String cardbalance; // 余额
	private String remark;
	private String cardType; // 银行卡类型
	private String searchDate; // 查询时间
	private String bankName; // 开户行名称

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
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

	public String getCardbalance() {
		return cardbalance;
	}

	public void setCardbalance(String cardbalance) {
		this.cardbalance = cardbalance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
