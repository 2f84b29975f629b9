/*
 * Shows shipping addresses in an Android list widget, one freshly inflated row per address with
 * name, mobile number and full address. setList replaces the contents and removeItem drops one
 * entry, each followed by a refresh of the list. The full address is the text an AddRess lookup
 * returns for the province, city and region ids, followed by the entry's own address text.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.area.AddRess;
import com.cn.cyderia.model.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter and never null; setList copies elements into it instead of keeping the
	 * caller's list.
	 */
	private List<ShippingAddress> addressItemModels = new ArrayList<ShippingAddress>();
	private LayoutInflater inflater;
	/** 上下文对象 */
	private Context context;
	private AddRess mAddRess;

	/**
	 * 构造函数
	 * 
	 * @param menuContext
	 */
	public AddressAdapter(Context menuContext) {
		context = menuContext;
		inflater = LayoutInflater.from(context);
		mAddRess = new AddRess(context);
	}

	/**
	 * 设置地址列表
	 * 
	 * @param lists
	 */
	public void setList(ArrayList<ShippingAddress> lists) {

		if (addressItemModels != null && !addressItemModels.isEmpty()) {
			addressItemModels.clear();
		}

		// A null argument makes addAll throw after the old entries were already cleared.
		addressItemModels.addAll(lists);

		notifyDataSetChanged();
	}

	/**
	 * 动态删除
	 * 
	 * @param addressItemModel
	 */
	public void removeItem(ShippingAddress addressItemModel) {
		if (addressItemModels != null && !addressItemModels.isEmpty()) {

			// Removes the first entry equal to the argument; nothing changes if none matches,
			// though the refresh still runs.
			addressItemModels.remove(addressItemModel);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return addressItemModels.size();
	}

	@Override
	public Object getItem(int position) {
		return addressItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShippingAddress mAddress = addressItemModels.get(position);
		// A new row is inflated on every call and convertView is ignored, so no holder or tag is
		// needed.
		convertView = inflater.inflate(R.layout.address_item, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_telephone = (TextView) convertView
				.findViewById(R.id.tv_telephone);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		tv_name.setText(mAddress.getName());
		tv_telephone.setText(mAddress.getMobile());
		String address = mAddRess.getAddress(mAddress.getProvinceid(),
				mAddress.getCityid(), mAddress.getRegionid());
		// The looked-up area text and the entry's address are joined with no separator.
		tv_address.setText(address + mAddress.getAddress());
		return convertView;
	}
}
