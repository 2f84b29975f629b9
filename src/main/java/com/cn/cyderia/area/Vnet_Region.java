/*
 * Holds one row of vnet_region and loads it by region id through its own AreaDBManager, opened
 * before the query and closed after a successful read.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;

import com.cn.cyderia.db.AreaDBManager;

public class Vnet_Region {

	/**
	 * Column names shared with Vnet_RegionCollection for getColumnIndex lookups.
	 */
	public static final String _REGIONID = "regionid";
	public static final String _CITYID = "cityid";
	public static final String _REGIONNAME = "regionname";
	public static final String _IDCODE = "idcode";
	public static final String _ORDERNO = "orderno";

	private AreaDBManager manager;

	private int regionid;
	private int cityid;
	private String regionname;
	private String idcode;
	/**
	 * Kept as a string because it is read with getString, not getInt.
	 */
	private String orderno;

	public Vnet_Region(Context context) {
		manager = new AreaDBManager(context);
	}

	public int getRegionid() {
		return regionid;
	}

	public void setRegionid(int regionid) {
		this.regionid = regionid;
	}

	public String getRegionname() {
		return regionname;
	}

	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getIdcode() {
		return idcode;
	}

	public void setIdcode(String idcode) {
		this.idcode = idcode;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * Returns false at once on no match, leaving the fields as they were; otherwise it copies each
	 * matching row in turn, so the last wins, and returns true.
	 */
	public boolean SelectByRegionId(int regionId) {
		manager.openDateBase();
		Cursor c = manager.getDatabase().rawQuery(
				"select * from vnet_region where regionid=" + regionId, null);
		boolean result = (c.getCount() > 0);
		if (result) {
			while (c.moveToNext()) {
				setCityid(c.getInt(c.getColumnIndex(_CITYID)));
				setRegionname(c.getString(c.getColumnIndex(_REGIONNAME)));
				setIdcode(c.getString(c.getColumnIndex(_IDCODE)));
				setRegionid(c.getInt(c.getColumnIndex(_REGIONID)));
				setOrderno(c.getString(c.getColumnIndex(_ORDERNO)));
			}
			c.close();
			manager.closeDatabase();
		} else {
			return false;
		}
		return true;
	}
}
