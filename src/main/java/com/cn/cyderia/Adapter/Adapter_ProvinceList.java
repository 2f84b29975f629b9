/*
 * Supplies a list of Vnet_Province entries to an Android list widget, each row showing the
 * province name and a fixed arrow image. Row ids are taken from each province's id, and row views
 * are recycled through a ViewHolder held in the view's tag.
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
import com.cn.cyderia.area.Vnet_Province;

import java.util.List;

public class Adapter_ProvinceList extends BaseAdapter {
	public Context context;
	private List<Vnet_Province> mProvinceList;
	public LayoutInflater inflater;

	public Adapter_ProvinceList(Context context,
			List<Vnet_Province> _mProvinceList) {
		this.context = context;
		this.mProvinceList = _mProvinceList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (mProvinceList.size());
	}

	@Override
	public Object getItem(int position) {

		return mProvinceList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Uses the province id, so a caller handling clicks by id gets the province id, not the
		// row position.
		return mProvinceList.get(position).getProvince_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.province, null);
			vHolder.tv_province = (TextView) convertView
					.findViewById(R.id.tv_province);
			vHolder.img_arrow=(ImageView)convertView.findViewById(R.id.img_arrow);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf shows a null province name as the text "null" rather than throwing; the
		// arrow image is set again on every call.
		vHolder.tv_province.setText(String.valueOf(mProvinceList.get(position)
				.getProvince_name()));
		vHolder.img_arrow.setImageResource(R.drawable.ytbusinesssanjiao_img);
		return convertView;
	}

	class ViewHolder {
		TextView tv_province;
		ImageView img_arrow;
	}

}
