/*
 * Keeps the province, city and region lists as static fields, so every caller in the process
 * shares one set.
 */
package com.cn.cyderia.model;

import com.cn.cyderia.area.Vnet_City;
import com.cn.cyderia.area.Vnet_Province;
import com.cn.cyderia.area.Vnet_Region;

import java.util.List;

public class VentNode {

	public static List<Vnet_City> mCityList;
	public static List<Vnet_Province> mProvinceList;
	public static List<Vnet_Region> mRegionList;

	public static void setProvinceList(List<Vnet_Province> nProvinceList) {
		// Stores the caller's own list reference, so changes made through either reference are
		// seen by both.
		mProvinceList = nProvinceList;
	}

	public static List<Vnet_Province> getProvinceList() {
		return mProvinceList;
	}

	public static void ProvinceListMove() {
		// Clears the stored list in place, which also empties any list a caller got from the
		// getter. Calling this before setProvinceList throws a NullPointerException, and the city
		// and region pairs behave the same way.
		mProvinceList.clear();
	}

	public static void setCityList(List<Vnet_City> nCityList) {
		mCityList = nCityList;
	}

	public static List<Vnet_City> getCityList() {
		return mCityList;
	}

	public static void CityListMove() {
		mCityList.clear();
	}

	public static void setRegionList(List<Vnet_Region> nRegionList) {
		mRegionList = nRegionList;
	}

	public static List<Vnet_Region> getRegionList() {
		return mRegionList;
	}

	public static void RegionListMove() {
		mRegionList.clear();
	}
}
