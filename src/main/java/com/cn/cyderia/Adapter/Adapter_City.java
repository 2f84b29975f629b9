/*
 * Supplies a list of Vnet_City entries to an Android list widget, one row per city showing its
 * name beside a fixed arrow image. Row ids are the cities' own ids, and rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.Vnet_City;

import java.util.List;

public class Adapter_City extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the caller's list and this adapter share the same entries.
	 */
	private List<Vnet_City> mCityList;

	public Adapter_City(Context context, List<Vnet_City> _mCityList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mCityList = _mCityList;

	}

	@Override
	public int getCount() {

		return (mCityList.size());
	}

	@Override
	public Object getItem(int position) {
		return mCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the city id rather than the position, so an item keeps its id if the list is
		// reordered.
		return mCityList.get(position).getCityid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.province, null);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_province);
			vHolder.img_arrow=(ImageView)convertView.findViewById(R.id.img_arrow);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_city.setText(mCityList.get(position).getCityname()
				.toString());
		vHolder.img_arrow.setImageResource(R.drawable.ytbusinesssanjiao_img);
		return convertView;
	}

	final class ViewHolder {
		TextView tv_city;
		ImageView img_arrow;
	}
}
