/*
 * Holds one row of the vnet_city table and loads it by city id through an AreaDBManager that each
 * instance creates for itself; the manager is opened before the query and closed after a
 * successful read.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;

import com.cn.cyderia.db.AreaDBManager;

public class Vnet_City {
	/**
	 * Lower-case column names used with getColumnIndex here and in Vnet_CityCollection.
	 */
	public static final String _CITYID = "cityid";
	public static final String _PROVINCEID = "province_id";
	public static final String _CITYNAME  = "cityname";
	public static final String _IDCODE = "idcode";
	public static final String _STATUS = "status";
	
	private AreaDBManager manager;
	public Vnet_City(Context context)
	{
		manager = new AreaDBManager(context);
	}
	private int cityid;
	private int province_id;
	private String cityname;
	private String idcode;
	private int status;
	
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
	public int getCityid() {
		return cityid;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public int getProvince_id() {
		return province_id;
	}
	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}
	/**
	 * Returns false at once when no row matches, leaving the fields unchanged; otherwise it copies
	 * each matching row into this object in turn, so the last one wins if the id repeats, and
	 * returns true.
	 */
	public boolean SelectByCityid(int cityid)
	{
		manager.openDateBase();
		Cursor cursor = manager.getDatabase().rawQuery("select * from vnet_city where cityid="+cityid,null);
		boolean result = (cursor.getCount()>0);
		if(result)
		{
		while (cursor.moveToNext()) {
			setCityid(cursor.getInt(cursor.getColumnIndex(_CITYID)));
			setCityname(cursor.getString(cursor.getColumnIndex(_CITYNAME)));
			setIdcode(cursor.getString(cursor.getColumnIndex(_IDCODE)));
			setProvince_id(cursor.getInt(cursor.getColumnIndex(_PROVINCEID)));
			setStatus(cursor.getInt(cursor.getColumnIndex(_STATUS)));
		}
		cursor.close();
		manager.closeDatabase();
		}
		else{
			return false;
		}
		return true;
	}
}
