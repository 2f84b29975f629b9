/*
 * Serializable red-packet item holding an id, name, time, whether it was grabbed and the amount,
 * with non-null defaults so a fresh instance is usable.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 抢红包实体
 */
public class QHBItemModel implements Serializable{

	/**
	 * Fixed at 1; changing it stops data serialized with this value from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private int id=0;
	private String HBName="";
	private String HBTime="";
	private boolean isGet=false;//是否抢到
	private float HBMoney=0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHBName() {
		return HBName;
	}

	public void setHBName(String hBName) {
		HBName = hBName;
	}

	public String getHBTime() {
		return HBTime;
	}

	public void setHBTime(String hBTime) {
		HBTime = hBTime;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public float getHBMoney() {
		return HBMoney;
	}

	public void setHBMoney(float hBMoney) {
		HBMoney = hBMoney;
	}

	/**
	 * Explicit no-arg constructor; all state comes from the field defaults.
	 */
	public QHBItemModel()
	{
		
	}
	
	
	
}
