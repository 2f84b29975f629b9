/*
 * Supplies a list of Vnet_Region entries to an Android list widget, each row showing only the
 * region name in the shared province row layout. Row ids come from the region's own id, and row
 * views are recycled through a one-field ViewHolder in the tag.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.Vnet_Region;

import java.util.List;

public class Adapter_Region extends BaseAdapter {
	public Context context;
	private LayoutInflater inflater;
	private List<Vnet_Region> mRegionList;

	public Adapter_Region(Context context, List<Vnet_Region> _mRegionList) {
		this.context = context;
		this.mRegionList = _mRegionList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (mRegionList.size());
	}

	@Override
	public Object getItem(int idx) {
		return mRegionList.get(idx);
	}

	/**
	 * The parameter is a list position; the region at that position supplies the returned id.
	 */
	@Override
	public long getItemId(int id) {

		return mRegionList.get(id).getRegionid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.province, null);
			vHolder.tv_region = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Calling toString on the name throws if the name is null.
		vHolder.tv_region.setText(mRegionList.get(position).getRegionname()
				.toString());
		return convertView;
	}
	final class ViewHolder {
		TextView tv_region;
	}
}
