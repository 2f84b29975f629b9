/*
 * Feeds a list of bank entries to a list view, one row per entry showing only its bank name, with
 * rows recycled through convertView.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.BankModel;

import java.util.List;

/**
 * 可选银行列表（银行名称）
 */
public class BankAdapter extends BaseAdapter {
	private List<BankModel> mList;
	private LayoutInflater inflater;

	public BankAdapter(Context context, List<BankModel> list) {
		// The list is kept by reference, so later changes by the caller show only once the adapter
		// is notified.
		this.mList = list;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.bank_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_bankitem)).setText(mList.get(position).getBankName());
		return convertView;
	}
}
