/*
 * Adapts a list of call records into rows showing the number, contact name, date and a direction
 * label. The constructor stores the caller's list reference, so the owner's later additions appear
 * after notifyDataSetChanged. Each row view keeps a holder in its tag, so recycled views skip the
 * lookups. The file also has private helpers that format a timestamp and that fill history names
 * from an address list.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.view.util.MyCallRecordsModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CallLogListAdapter extends BaseAdapter {

	private ArrayList<MyCallRecordsModel> mList;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call; it only points at the holder of the row being bound.
	 */
	private HoldView holdView;

	public CallLogListAdapter(Context context, ArrayList<MyCallRecordsModel> mList) {
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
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
		MyCallRecordsModel history = mList.get(position);
		// A null convertView means a fresh row, which is inflated and given a new holder.
		// Otherwise the holder comes back from the tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = inflater
					.inflate(R.layout.cc_callhistory_listitem, null);
			holdView.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_callnumber);
			holdView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_callName);
			holdView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_calldate);
			holdView.tv_state = (TextView) convertView
					.findViewById(R.id.tv_callstatus);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_phone.setText(history.getCallnumber());
		// A record with no contact name shows "未添加联系人" instead.
		if(history.getCallName()!=null){
			holdView.tv_name.setText(history.getCallName());
		}else{
			holdView.tv_name.setText("未添加联系人");
		}
		holdView.tv_time.setText(history.getCalldate());
		// The status is matched case-insensitively against in, out and miss to choose the label.
		if (history.getCallstatus().equalsIgnoreCase("in")) { 
			holdView.tv_state.setText("呼入");
		} else if (history.getCallstatus().equalsIgnoreCase("out")) {
			holdView.tv_state.setText("呼出");
		} else if (history.getCallstatus().equalsIgnoreCase("miss")) {
			holdView.tv_state.setText("未接");
		}

		return convertView;
	}
	
	/**
	 * Parses a yyyyMMddHHmmss string and rebuilds it as year/month/day hour:minute:second from
	 * CalendarUtils, adding 1 to the month value. It returns "时间出错" when parsing throws.
	 */
	private String dateParse(String dateStr){
		String dateNew="";
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date;
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return "时间出错";
		}
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			dateNew = CalendarUtils.getYear(cal) + "/"
					+ (CalendarUtils.getMonth(cal) + 1) + "/"
					+ CalendarUtils.getDay(cal) + " "
					+ CalendarUtils.getHour(cal) + ":"
					+ CalendarUtils.getMinute(cal) + ":"
					+ CalendarUtils.getSecond(cal);
		}
		return dateNew;
	}
	/**
	 * Caches the four row text views so that binding a recycled row needs no findViewById.
	 */
	class HoldView {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_state;
		TextView tv_time;
	}
	
	/**
	 * Copies a contact name onto each history entry whose phone equals an address-book number once
	 * spaces and dashes are stripped. When several contacts match, the last match wins. Nothing
	 * happens if either list is null.
	 */
	private void getAddressName(ArrayList<CcHistoryModel> mList,
			ArrayList<CcAddressListModel> addressList) {
		if (mList == null || addressList == null)
			return;
		for (int i = 0; i < mList.size(); i++) {
			for (int j = 0; j < addressList.size(); j++) {
				if (TextUtils.equals(mList.get(i).getPhone(),addressList.get(j).getNumber().replace(" ", "").replace("-", "").trim())) {
					mList.get(i).setName(addressList.get(j).getName());
				}
			}
		}
	}

}
