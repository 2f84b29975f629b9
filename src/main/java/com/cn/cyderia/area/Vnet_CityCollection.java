/*
 * Loads all cities of one province from vnet_city into a list of Vnet_City objects, each built
 * from the shared context and so carrying its own AreaDBManager.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;

import com.cn.cyderia.db.AreaDBManager;

import java.util.ArrayList;
import java.util.List;

public class Vnet_CityCollection {
	private Context _context;
	private List<Vnet_City> cities;
	private AreaDBManager manager;
	
	public Vnet_CityCollection(Context context) {
		this._context = context;
		this.cities = new ArrayList<Vnet_City>();
		this.manager = new AreaDBManager(_context);
	}
	public List<Vnet_City> getCities() {
		return cities;
	}
	
	/**
	 * Appends rows in ascending cityid order without clearing the list first, so a second call
	 * adds duplicates; returns true even when the province has no cities.
	 */
	public boolean ListByProvinceId(int provinceid)
	{
		manager.openDateBase();
		Cursor c  = manager.getDatabase().rawQuery("select * from VNET_CITY where province_id = " + provinceid + " order by cityid asc", null);
		while (c.moveToNext()) {
			Vnet_City city = new Vnet_City(_context);
			city.setCityid(c.getInt(c.getColumnIndex(Vnet_City._CITYID)));
			city.setCityname(c.getString(c.getColumnIndex(Vnet_City._CITYNAME)));
			city.setIdcode(c.getString(c.getColumnIndex(Vnet_City._IDCODE)));
			city.setProvince_id(c.getInt(c.getColumnIndex(Vnet_City._PROVINCEID)));
			city.setStatus(c.getInt(c.getColumnIndex(Vnet_City._STATUS)));
			this.cities.add(city);
		}
		c.close();
		manager.closeDatabase();
		return true;
	}
}
