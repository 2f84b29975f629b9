/*
 * Serializable shipping address holding a consignee id, country, province, city and region ids,
 * street address, name, phone, postcode and a default flag, each with a plain getter and setter.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 收货地址实体
 */
public class ShippingAddress implements Serializable{
	

	/**
	 * Ids are ints that default to 0 until set.
	 */
	private int Consigneeid;//收货人id
	private int Countryid;//国家
	private int Provinceid;//省
	private int Cityid;//市
	private int Regionid;//区
	/**
	 * Text fields start null until set.
	 */
	private String Address;//地址
	private String Name;//姓名
	/**
	 * Phone and postcode are strings, so leading zeros survive.
	 */
	private String Mobile;//电话
	private String Postcode;//邮编
	/**
	 * The default marker is an int, not a boolean, and the class does not say which value means
	 * default.
	 */
	private int Isdefault;//是否默认
	
	
	public int getConsigneeid() {
		return Consigneeid;
	}
	public void setConsigneeid(int consigneeid) {
		Consigneeid = consigneeid;
	}
	public int getCountryid() {
		return Countryid;
	}
	public void setCountryid(int countryid) {
		Countryid = countryid;
	}
	public int getProvinceid() {
		return Provinceid;
	}
	public void setProvinceid(int provinceid) {
		Provinceid = provinceid;
	}
	public int getCityid() {
		return Cityid;
	}
	public void setCityid(int cityid) {
		Cityid = cityid;
	}
	public int getRegionid() {
		return Regionid;
	}
	public void setRegionid(int regionid) {
		Regionid = regionid;
	}
	
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getPostcode() {
		return Postcode;
	}
	public void setPostcode(String postcode) {
		Postcode = postcode;
	}
	public int getIsdefault() {
		return Isdefault;
	}
	public void setIsdefault(int isdefault) {
		Isdefault = isdefault;
	}
	
	
	
}
