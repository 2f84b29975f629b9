/*
 * Holds a chosen address text with province, city and region ids; RegionID can be set here, but
 * the class offers no getter for it.
 */
package com.cn.cyderia.model;

/**
 * 所选省市区及地址文字
 */
public class AddressModel {
	private String Address;
	private int ProvinceID;
	private int CityID;
	private int RegionID;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public int getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(int provinceID) {
		this.ProvinceID = provinceID;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		this.CityID = cityID;
	}

	public void setRegionID(int regionID) {
		this.RegionID = regionID;
	}
}
