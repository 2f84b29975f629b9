/*
 * Supplies a list of Tnet_Industry entries to an Android list widget, one row per industry with
 * its name and an arrow image, using the same row layout as the province list. Row views are
 * recycled through a ViewHolder stored as the view's tag.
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
import com.cn.cyderia.area.Tnet_Industry;

import java.util.List;

public class Adapter_Industry extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	private List<Tnet_Industry> mIndustry_list;

	public Adapter_Industry(Context context, List<Tnet_Industry> _mIndustry_list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mIndustry_list = _mIndustry_list;

	}

	@Override
	public int getCount() {

		return (mIndustry_list.size());
	}

	@Override
	public Object getItem(int position) {
		return mIndustry_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mIndustry_list.get(position).getIndustryId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Only a fresh row needs inflating and its child views looking up; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.province, null);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_province);
			vHolder.img_arrow=(ImageView)convertView.findViewById(R.id.img_arrow);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null name into the text "null" instead of throwing.
		vHolder.tv_name.setText(String.valueOf(mIndustry_list.get(position)
				.getIndustryName()));
		vHolder.img_arrow.setImageResource(R.drawable.arrow);
		return convertView;
	}

	final class ViewHolder {
		TextView tv_name;
		ImageView img_arrow;
	}
}
