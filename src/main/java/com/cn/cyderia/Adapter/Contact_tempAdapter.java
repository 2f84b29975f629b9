/*
 * Shows contacts already grouped by letter as a checkable list, putting the letter header above
 * the first contact of each group. Checked state lives in a static map keyed by row position,
 * which the constructor resets to all false and other code reads or changes through getIsSelected.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.gvd.view.sort.SortModel;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ContactItem;

import java.util.HashMap;
import java.util.List;

/**
 * 按首字母分组的联系人多选列表，选中状态按位置记在isSelected里
 */
public class Contact_tempAdapter extends BaseAdapter {
	/**
	 * Static, so the adapter constructed last decides which map every caller of getIsSelected
	 * sees.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private List<SortModel<ContactItem>> mList;
	private LayoutInflater inflater;

	public Contact_tempAdapter(Context context, List<SortModel<ContactItem>> list) {
		this.mList = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			holder.name = (TextView) convertView.findViewById(R.id.contactitem_nick);
			holder.cb = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
			// The checkbox takes neither clicks nor focus, so taps reach the list's own item click
			// handling and the box only mirrors the map.
			holder.cb.setClickable(false);
			holder.cb.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel<ContactItem> model = mList.get(position);
		// 每组第一个联系人上显示首字母
		String letters = model.getSortLetters();
		// Relies on the list being grouped by letter; for letters A, A, B the header shows at
		// positions 0 and 2.
		boolean first = position == 0 || !letters.equals(mList.get(position - 1).getSortLetters());
		holder.catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		holder.catalog.setText(letters);
		holder.name.setText(model.getInner().getName());
		// Positions with no entry in the map, such as rows beyond the original list size, show as
		// unchecked.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		TextView catalog;
		TextView name;
		public CheckBox cb;
	}
}
