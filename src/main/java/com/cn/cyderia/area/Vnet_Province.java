/*
 * Holds one row of vnet_province and loads it by province id through an AreaDBManager that the
 * instance creates in its constructor, opening it before the query and closing it after a
 * successful read.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;

import com.cn.cyderia.db.AreaDBManager;

public class Vnet_Province {

	/**
	 * Column names read with getColumnIndex here and by Vnet_ProvinceCollection.
	 */
	public static final String _PROVINCEID = "province_id";
	public static final String _PROVINCENAME = "province_name";
	public static final String _COUNTRYID = "country_id";
	public static final String _IDCODE = "idcode";
	public static final String _STATUS = "status";

	private AreaDBManager manager;

	private int province_id;
	private String province_name;
	private int country_id;
	private String idcode;
	private int status;

	public Vnet_Province(Context context) {
		manager = new AreaDBManager(context);
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public int getCountry_id() {
		return country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public String getIdcode() {
		return idcode;
	}

	public void setIdcode(String idcode) {
		this.idcode = idcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * When no row matches it returns false immediately and the fields keep their old values;
	 * otherwise each matching row is copied in turn, so the last one wins, and the result is true.
	 */
	public boolean SelectByProvinceId(int provinceid) {
		manager.openDateBase();
		Cursor c = manager.getDatabase().rawQuery(
				"select * from vnet_province where province_id=" + provinceid,
				null);
		boolean result = (c.getCount() > 0);
		if (result) {
			while (c.moveToNext()) {
				setCountry_id(c.getInt(c.getColumnIndex(_COUNTRYID)));
				setProvince_name(c.getString(c.getColumnIndex(_PROVINCENAME)));
				setIdcode(c.getString(c.getColumnIndex(_IDCODE)));
				setProvince_id(c.getInt(c.getColumnIndex(_PROVINCEID)));
				setStatus(c.getInt(c.getColumnIndex(_STATUS)));
			}
			c.close();
			manager.closeDatabase();
		} else {
			return false;
		}
		return true;
	}
}
