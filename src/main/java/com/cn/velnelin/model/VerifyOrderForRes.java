/*
 * Plain mutable holder of an order response, Serializable, with merid and amount as ints and the
 * rest as strings.
 */
package com.cn.velnelin.model;

import java.io.Serializable;

/** 验证订单/提交订单的返回结果 */
public class VerifyOrderForRes implements Serializable {
	/**
	 * No serialVersionUID is declared, so the default is computed from the class shape and any
	 * field change breaks reading earlier serialized objects.
	 */
	private int merid;
	private int amount;
	private String deskey;
	private String sign;
	private String subject;
	private String merOrder;
	private String key;
	private String version;

	public int getMerid() {
		return merid;
	}

	public void setMerid(int merid) {
		this.merid = merid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDeskey() {
		return deskey;
	}

	public void setDeskey(String deskey) {
		this.deskey = deskey;
	}

	/**
	 * sign has a setter but no getter here.
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMerOrder() {
		return merOrder;
	}

	public void setMerOrder(String merOrder) {
		this.merOrder = merOrder;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
