/*
 * Supplies rows for a list of parent categories and highlights one chosen row. That row shows its
 * arrow and dark text, while every other row hides the arrow and uses gray text.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.CategoryListParentModel;

import java.util.ArrayList;

public class CateGoryListParentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * -1 highlights no row, since positions start at 0.
	 */
	private int selectedPosition = -1;// 选中的位置
	private ArrayList<CategoryListParentModel> categoryListParentModels = new ArrayList<CategoryListParentModel>();

	public CateGoryListParentAdapter(Context context,
			ArrayList<CategoryListParentModel> categoryListParentModels) {
		super();
		this.context = context;
		this.categoryListParentModels = categoryListParentModels;
	}

	@Override
	public int getCount() {
		return categoryListParentModels.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryListParentModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so each row's arrow and color are set from
		// selectedPosition alone.
		View view = LayoutInflater.from(context).inflate(
				R.layout.category_item_parent, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView im_arrow = (ImageView) view.findViewById(R.id.im_arrow);
		if (selectedPosition == position) {
			im_arrow.setVisibility(View.VISIBLE);
			tv_name.setTextColor(Color.parseColor("#333333"));
		} else {
			// GONE also removes the arrow's space from the layout, unlike INVISIBLE.
			im_arrow.setVisibility(View.GONE);
			tv_name.setTextColor(Color.parseColor("#999999"));
		}
		tv_name.setText(categoryListParentModels.get(position).getName());
		return view;
	}

	/**
	 * Does not redraw on its own. Call notifyDataSetChanged afterwards so getView applies the new
	 * highlight.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
