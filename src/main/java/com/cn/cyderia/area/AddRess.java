/*
 * Builds a display address by looking up the province, city and region ids in turn and joining the
 * names found. Each lookup goes through its own Vnet_ object created with the context.
 */
package com.cn.cyderia.area;

import android.content.Context;

public class AddRess {
	private Context context;
	private Vnet_Province mVnet_Province;
	private Vnet_City mVnet_City;
	private Vnet_Region mVnet_Region;

	public AddRess(Context mContext) {
		context = mContext;
		mVnet_Province = new Vnet_Province(mContext);
		mVnet_City = new Vnet_City(mContext);
		mVnet_Region = new Vnet_Region(mContext);
	}

	public String getAddress(int provinceid, int cityid, int regionid) {
		// Each part is appended only when its Select call returns true, with no separator between
		// parts. If no id matches, the result is an empty string.
		StringBuffer sb = new StringBuffer();
		if (mVnet_Province.SelectByProvinceId(provinceid))
			sb.append(mVnet_Province.getProvince_name());
		if (mVnet_City.SelectByCityid(cityid))
			sb.append(mVnet_City.getCityname());
		if (mVnet_Region.SelectByRegionId(regionid)) {
			sb.append(mVnet_Region.getRegionname());
		}
		return sb.toString();
	}
}
