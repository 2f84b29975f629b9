/*
 * Supplies order-gathering records to an Android list widget, filling six text fields per row from
 * a GatheringitemModel. getView inflates and caches a HolderView only for a fresh row, then always
 * reads the holder back from the tag, so fresh and recycled rows take the same binding path. Item
 * ids are simply row positions.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.GatheringitemModel;

import java.util.List;

public class Adapter_ordergathering extends BaseAdapter {
	public LayoutInflater inflater;
	Context context;
	/**
	 * Held by reference, so the caller and the adapter share one list.
	 */
	List<GatheringitemModel> items;

	public Adapter_ordergathering(Context context, List<GatheringitemModel> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GatheringitemModel gatheringmodel = items.get(position);
		// The holder is only built when no recycled row is given; the unconditional getTag below
		// then works for both cases because every inflated row gets its tag here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ordergathering_item, null);
			HolderView holder = new HolderView();
			holder.orderstatus = (TextView) convertView
					.findViewById(R.id.tv_orderstatus);
			holder.ordermoney = (TextView) convertView
					.findViewById(R.id.tv_ordermoney);
			holder.orderno = (TextView) convertView.findViewById(R.id.orderno);
			holder.ordertime = (TextView) convertView
					.findViewById(R.id.ordertime);
			holder.orderpeople = (TextView) convertView
					.findViewById(R.id.orderpeople);
			holder.ordercard = (TextView) convertView
					.findViewById(R.id.ordercard);
			convertView.setTag(holder);
		}
		HolderView holder = (HolderView) convertView.getTag();
		// All six fields are set on every call, overwriting whatever a recycled row showed for an
		// earlier record.
		holder.orderstatus.setText(gatheringmodel.getOrderstatus());
		holder.ordermoney.setText(gatheringmodel.getOrdermoney());
		holder.orderno.setText(gatheringmodel.getGatheringorderno());
		holder.ordertime.setText(gatheringmodel.getGatheringordertime());
		holder.orderpeople.setText(gatheringmodel.getGatheringorderpeople());
		holder.ordercard.setText(gatheringmodel.getGatheringordercard());
		return convertView;
	}

	final class HolderView {
		TextView orderstatus;
		TextView ordermoney;
		TextView orderno;
		TextView ordertime;
		TextView orderpeople;
		TextView ordercard;
	}

}
