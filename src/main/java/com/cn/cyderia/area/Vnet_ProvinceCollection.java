/*
 * Reads every row of VNET_PROVINCE into a list of Vnet_Province objects in ascending province_id
 * order, using one AreaDBManager that is opened and closed around the query.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cn.cyderia.db.AreaDBManager;

import java.util.ArrayList;
import java.util.List;

public class Vnet_ProvinceCollection {
	private Context _context;
	private List<Vnet_Province> provinces ;
	private AreaDBManager manager;
	public Vnet_ProvinceCollection(Context context) {
		this._context = context;
		this.setProvinces(new ArrayList<Vnet_Province>());
		this.manager = new AreaDBManager(context);
	}
	
	/**
	 * Adds to the list created in the constructor without clearing it, so repeated calls duplicate
	 * entries; it always returns true and logs the list size after the read.
	 */
	public boolean ListAll()
	{
		manager.openDateBase();
		Cursor c  = manager.getDatabase().rawQuery("select * from VNET_PROVINCE order by province_id asc", null);
		while (c.moveToNext()) {
			Vnet_Province vp = new Vnet_Province(_context);
			vp.setCountry_id(c.getInt(c.getColumnIndex(Vnet_Province._COUNTRYID)));
			vp.setIdcode(c.getString(c.getColumnIndex(Vnet_Province._IDCODE)));
			vp.setProvince_id(c.getInt(c.getColumnIndex(Vnet_Province._PROVINCEID)));
			vp.setProvince_name(c.getString(c.getColumnIndex(Vnet_Province._PROVINCENAME)));
			vp.setStatus(c.getInt(c.getColumnIndex(Vnet_Province._STATUS)));
			this.getProvinces().add(vp);
		}
		Log.i("", "error===========province:"+this.getProvinces().size());
		c.close();
		manager.closeDatabase();
		return true;
	}

	public List<Vnet_Province> getProvinces() {
		return provinces;
	}

	/**
	 * Private, so the list reference is fixed at construction and callers change its contents only
	 * through getProvinces.
	 */
	private void setProvinces(List<Vnet_Province> provinces) {
		this.provinces = provinces;
	}
}
