/*
 * Carries one payment order and computes its signature. Callers fill the fields through the
 * setters, then call getSign, which reads the current field values, so any later change requires
 * signing again. Amount is an integer count. Model, Qdbnotifyurl and IsDebug are carried but not
 * signed.
 */
package com.cn.tradingobject;

import com.cn.velnelin.view.util.YXH_MD5;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 提交给支付中间件（插件/刷卡终端）的订单，金额单位为分
 */
public class SubmitOrders implements Serializable {
	/**
	 * Changing this breaks reading objects serialized under the current value.
	 */
	private static final long serialVersionUID = 1L;
	private int Amount;
	private String Orderno;
	private String Subject;
	private int Model;
	private String Gdxnotifyurl;
	private String Qdbnotifyurl;
	private String Version;
	private int Merid;
	private String Terminalid;
	private String Apkcert;
	private String Charset;
	private String Privatevalue;
	private String Deathline;
	private String Key;
	private String LONGITUDE;
	private String LATITUDE;
	private String CONSUMELOCATION;
	private int BusinessType;
	private boolean IsDebug;

	/** 下单签名：各字段 "名=值" 排序后以 & 连接，再接 Key，转小写取 MD5 */
	public String getSign() {
		// Gdxnotifyurl is signed under the name Notifyurl; null fields are written as the text
		// null and ints in decimal.
		String[] paras = { "Version=" + Version, "Merid=" + Merid, "Terminalid=" + Terminalid, "Apkcert=" + Apkcert,
				"Orderno=" + Orderno, "Subject=" + Subject, "Amount=" + Amount, "Notifyurl=" + Gdxnotifyurl,
				"Charset=" + Charset, "Privatevalue=" + Privatevalue, "Deathline=" + Deathline, "LONGITUDE=" + LONGITUDE,
				"LATITUDE=" + LATITUDE, "CONSUMELOCATION=" + CONSUMELOCATION, "BusinessType=" + BusinessType };
		// Natural String order is case-sensitive, so uppercase sorts before lowercase and
		// CONSUMELOCATION precedes Charset. The full order is Amount, Apkcert, BusinessType,
		// CONSUMELOCATION, Charset, Deathline, LATITUDE, LONGITUDE, Merid, Notifyurl, Orderno,
		// Privatevalue, Subject, Terminalid, Version. No name is a prefix of another, so values
		// never affect the order.
		Arrays.sort(paras);
		StringBuilder sb = new StringBuilder();
		for (String p : paras) {
			// Every pair, the last included, ends with an ampersand, so Key directly follows the
			// final "Version=...&".
			sb.append(p).append("&");
		}
		try {
			// Lowercasing happens after sorting and covers values and Key too, so values differing
			// only in case give the same digest; a hashing failure becomes IllegalStateException.
			return YXH_MD5.GetHashFromString(sb.append(Key).toString().toLowerCase());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * No setter exists in this class, so a new object holds 0.
	 */
	public int getBusinessType() {
		return BusinessType;
	}

	public boolean isIsDebug() {
		return IsDebug;
	}

	public void setIsDebug(boolean isDebug) {
		IsDebug = isDebug;
	}

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		this.Amount = amount;
	}

	public String getOrderno() {
		return Orderno;
	}

	public void setOrderno(String orderno) {
		this.Orderno = orderno;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		this.Subject = subject;
	}

	public int getModel() {
		return Model;
	}

	public void setModel(int model) {
		this.Model = model;
	}

	public String getGdxnotifyurl() {
		return Gdxnotifyurl;
	}

	public void setGdxnotifyurl(String gdxnotifyurl) {
		this.Gdxnotifyurl = gdxnotifyurl;
	}

	public String getQdbnotifyurl() {
		return Qdbnotifyurl;
	}

	public void setQdbnotifyurl(String qdbnotifyurl) {
		this.Qdbnotifyurl = qdbnotifyurl;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		this.Version = version;
	}

	public int getMerid() {
		return Merid;
	}

	public void setMerid(int merid) {
		this.Merid = merid;
	}

	public String getTerminalid() {
		return Terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.Terminalid = terminalid;
	}

	public String getApkcert() {
		return Apkcert;
	}

	public void setApkcert(String apkcert) {
		this.Apkcert = apkcert;
	}

	public String getCharset() {
		return Charset;
	}

	public void setCharset(String charset) {
		this.Charset = charset;
	}

	public String getPrivatevalue() {
		return Privatevalue;
	}

	public void setPrivatevalue(String privatevalue) {
		this.Privatevalue = privatevalue;
	}

	public String getDeathline() {
		return Deathline;
	}

	public void setDeathline(String deathline) {
		this.Deathline = deathline;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		this.Key = key;
	}

	public String getLONGITUDE() {
		return LONGITUDE;
	}

	public void setLONGITUDE(String longitude) {
		this.LONGITUDE = longitude;
	}

	public String getLATITUDE() {
		return LATITUDE;
	}

	public void setLATITUDE(String latitude) {
		this.LATITUDE = latitude;
	}

	public String getCONSUMELOCATION() {
		return CONSUMELOCATION;
	}

	public void setCONSUMELOCATION(String consumelocation) {
		this.CONSUMELOCATION = consumelocation;
	}
}
