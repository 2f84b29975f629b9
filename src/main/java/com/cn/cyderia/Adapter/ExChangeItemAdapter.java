/*
 * Supplies rows for a list of exchange records, each showing a phone number, an amount in yuan and
 * a date. Only the first row shows the header block and its two divider lines. setList replaces
 * the records and addLists appends a further batch, and both redraw afterwards.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ExchangeItemModelResult;
import com.cn.cyderia.yunhu.CalendarUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExChangeItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ExchangeItemModelResult.ExchangeItem> lists = null;

	public ExChangeItemAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<ExchangeItemModelResult.ExchangeItem>();
	}

	/**
	 * Clears the adapter's own list, which it created, then copies in the new items, so the
	 * caller's list is only read.
	 */
	public void setList(ArrayList<ExchangeItemModelResult.ExchangeItem> lists) {
		if (this.lists != null && this.lists.size() > 0) {
			this.lists.clear();
		}
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so earlier pages stay above the new ones.
	 */
	public void addLists(ArrayList<ExchangeItemModelResult.ExchangeItem> lists) {
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Expects fourteen digits as yyyyMMddHHmmss. Text that does not fit the pattern returns the
	 * fixed error string instead of a date. On success, the year, the month getter's value plus
	 * one and the day are joined with hyphens.
	 */
	private String dateParse(String dateStr) {
		String dateNew = "";
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return "时间出错";
		}
		// parse either returns a Date or throws, so this check passes after any successful parse.
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			dateNew = new StringBuilder()
					.append(CalendarUtils.getYear(cal)).append("-")
					.append(CalendarUtils.getMonth(cal) + 1).append("-")
					.append(CalendarUtils.getDay(cal)).toString();
		}
		return dateNew;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.exchangecoin_item, null);
		TextView tv_acount = (TextView) view.findViewById(R.id.tv_acount);
		TextView tv_jinbi = (TextView) view.findViewById(R.id.tv_jinbi);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		LinearLayout ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
		View line6 = (View) view.findViewById(R.id.line6);
		View line7 = (View) view.findViewById(R.id.line7);
		// Position 0 carries the column header, so it appears once at the top of the list.
		if (position == 0) {
			ll_name.setVisibility(View.VISIBLE);
			line6.setVisibility(View.VISIBLE);
			line7.setVisibility(View.VISIBLE);
		} else {
			ll_name.setVisibility(View.GONE);
			line6.setVisibility(View.GONE);
			line7.setVisibility(View.GONE);
		}
		// An Amount that is null or not a number throws here and the row cannot be built.
		float f = Float.parseFloat(lists.get(position).Amount);
		// ".00" forces two decimals but no integer digit: "12.5" becomes "12.50", "5" becomes
		// "5.00" and "0.5" becomes ".50".
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		String temptotal_price = decimalFormat.format(f);
		tv_acount.setText(lists.get(position).Telephone);
		tv_jinbi.setText(temptotal_price + "元");
		tv_date.setText(dateParse(lists.get(position).DateTime));
		return view;
	}
}
