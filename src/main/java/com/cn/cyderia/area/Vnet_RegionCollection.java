/*
 * Loads the regions of one city from VNET_REGION into a list of Vnet_Region objects, each built
 * with the shared context and so holding its own AreaDBManager.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cn.cyderia.db.AreaDBManager;

import java.util.ArrayList;
import java.util.List;

public class Vnet_RegionCollection {
	private Context _context;
	private List<Vnet_Region> regions;
	private AreaDBManager manager;
	public Vnet_RegionCollection(Context context) {
		this._context = context;
		this.regions = new ArrayList<Vnet_Region>();
		this.manager = new AreaDBManager(context);
	}
	
	public List<Vnet_Region> getRegions() {
		return regions;
	}

	/**
	 * Appends rows in ascending regionid order to the existing list, so repeated calls build up
	 * duplicates; it logs the cursor count and returns true even when no row matches.
	 */
	public boolean ListByCityid(int cityid)
	{
		manager.openDateBase();
		Cursor c  = manager.getDatabase().rawQuery("select * from VNET_REGION where cityid = " + cityid + " order by regionid asc", null);
		Log.i("","cid===========cursor.count:"+c.getCount());
		while (c.moveToNext()) {
			Vnet_Region region = new Vnet_Region(_context);
			region.setCityid(c.getInt(c.getColumnIndex(Vnet_Region._CITYID)));
			region.setRegionname(c.getString(c.getColumnIndex(Vnet_Region._REGIONNAME)));
			region.setIdcode(c.getString(c.getColumnIndex(Vnet_Region._IDCODE)));
			region.setRegionid(c.getInt(c.getColumnIndex(Vnet_Region._REGIONID)));
			region.setOrderno(c.getString(c.getColumnIndex(Vnet_Region._ORDERNO)));
			this.regions.add(region);
		}
		c.close();
		manager.closeDatabase();
		return true;
	}
}
