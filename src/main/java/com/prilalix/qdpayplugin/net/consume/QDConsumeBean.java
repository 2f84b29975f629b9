/*
 * Reply bean for a consume (payment). It extends QDBean with the order id, success flag, card
 * number, card type and bank card name, modify time, pay amount, payee and several remark fields.
 * Every value is kept as the string received and is not parsed or checked.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.beans.QDBean;

public class QDConsumeBean extends QDBean {

	/**
	 * Has a setter but no getter in this class.
	 */
	private String pbcclientgid;
	private String apporderid;
	private String sucflag;
	private String cardno;
	private String cardtype;
	private String bankcardname;
	/**
	 * A raw string; no date parsing happens here.
	 */
	private String modifytime;
	/**
	 * The amount stays text, so formatting such as FormatMoney is up to the reader.
	 */
	private String paymoney;
	private String payeeNo;
	private String payeeName;
	private String remark;
	/**
	 * remark1, remark3 and remark4 have setters only here, while remark and remark2 can also be
	 * read back.
	 */
	private String remark1;
	private String remark2;
	private String remark3;
	private String remark4;

	public void setPbcclientgid(String pbcclientgid) {
		this.pbcclientgid = pbcclientgid;
	}

	public String getApporderid() {
		return apporderid;
	}

	public void setApporderid(String apporderid) {
		this.apporderid = apporderid;
	}

	public String getSucflag() {
		return sucflag;
	}

	public void setSucflag(String sucflag) {
		this.sucflag = sucflag;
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

	public String getBankcardname() {
		return bankcardname;
	}

	public void setBankcardname(String bankcardname) {
		this.bankcardname = bankcardname;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}
}
