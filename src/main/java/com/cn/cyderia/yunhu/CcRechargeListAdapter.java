/*
 * Binds recharge order rows to list items. It reads the same ArrayList that the activity appends
 * to, so notifyDataSetChanged shows new rows. getView reuses recycled item views through a
 * HoldView stored as the view's tag. It turns the numeric PayType and Status codes into Chinese
 * labels and reformats CreateTime through dateParse.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.cyderia.activity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CcRechargeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the holder used by the most recent getView call. It is reassigned on every call.
	 */
	private HoldView holdView;
	private ArrayList<CcRechargeListModel> mList;

	public CcRechargeListAdapter(Context context, ArrayList<CcRechargeListModel> mList) {
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so rows the activity adds appear after a data-set
		// change.
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CcRechargeListModel recharge = mList.get(position);
	
		// Inflates and looks up the views only when no recycled view is offered. Otherwise the
		// holder comes back from the view's tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = inflater.inflate(R.layout.cc_rechargelist_item_new, null);
			holdView.tv_payamount = (TextView) convertView.findViewById(R.id.tv_payamount);
			holdView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holdView.tv_paytype = (TextView) convertView.findViewById(R.id.tv_paytype);
			holdView.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
			holdView.tv_telphone = (TextView) convertView.findViewById(R.id.tv_telphone);
			holdView.line = (View) convertView.findViewById(R.id.line);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		//只有第一项显示分隔线
		if(position==0){
			holdView.line.setVisibility(View.VISIBLE);
		}else{
			// The line must be hidden explicitly, because a recycled view may come from position 0
			// with its line still visible.
			holdView.line.setVisibility(View.GONE);
		}
		holdView.tv_payamount.setText(recharge.getPayAmount()+"元");
		String stype =  "";
		// Integer.parseInt throws NumberFormatException for non-numeric text. Codes outside 0 to 5
		// leave the label empty, and codes 2 and 5 show the same text.
		switch (Integer.parseInt(recharge.getPayType())) {
		case 0:
			stype = "金币支付";
			break;
        case 1:
        	stype = "银联支付";
			break;
        case 2:
        	stype = "刷卡支付";
			break;
        case 3:
        	stype = "系统赠送";
			break;
        case 4:
        	stype = "卡密支付";
			break;
        case 5:
        	stype = "刷卡支付";
			break;
		default:
			break;
		}
		//0:等待支付;1:已撤销;2:支付失败;3:支付成功,充值中;4:充值中;5:充值失败;6:充值成功;7:退款
		String status =  "";
		
		// Codes outside 0 to 7 leave the status label empty.
		switch (Integer.parseInt(recharge.getStatus())) {
		case 0:
			status = "等待支付";
			break;
        case 1:
        	status = "已撤销";
			break;
        case 2:
        	status = "支付失败";
			break;
        case 3:
        	status = "支付成功";
			break;
        case 4:
        	status = "充值中";
			break;
        case 5:
        	status = "充值失败";
			break;
        case 6:
        	status = "充值成功";
			break;
        case 7:
        	status = "已退款";
			break;
		default:
			break;
		} 
		holdView.tv_status.setText(status);
		holdView.tv_paytype.setText(stype);
		holdView.tv_createtime.setText(dateParse(recharge.getCreateTime()));
		holdView.tv_telphone.setText(recharge.getTelphone());
		
		return convertView;
	}

	class HoldView {
		TextView tv_payamount;
		TextView tv_status;
		TextView tv_createtime;
		TextView tv_paytype;
		TextView tv_orderdesc;
		TextView tv_telphone;
		View line;
	}
	
	/**
	 * 解析传入的字符串格式的时间
	 * @param sTime 字符串格式的时间
	 * @return 格式化后的日期字符串
	 */
	private String dateParse(String sTime){
		String dateNew="";
		// Expects 14 digits: year, month, day, hour, minute and second with no separators.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {			
			date = df.parse(sTime);
		} catch (Exception e) { 
			e.printStackTrace();
			// When parsing fails, the error text is shown in place of the date.
			dateNew="时间出错";
			return dateNew;
		}
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Adds one to CalendarUtils.getMonth and joins year, month and day with hyphens. The
			// time of day is dropped.
			dateNew=CalendarUtils.getYear(cal)+"-"+(CalendarUtils.getMonth(cal)+1)+"-"+CalendarUtils.getDay(cal);
		} 
		return dateNew;
	}
}
