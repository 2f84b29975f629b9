/*
 * Lists bank cards in an Android list widget, showing the holder name, bank name, a card number
 * formatted by YXH_StringUtils.getCard and a status image. Rows are recycled through a ViewHolder
 * in the tag, and the image is picked by comparing the card's integer status with BankStatusType
 * ordinals.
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
import com.cn.cyderia.entities.BankStatusType;
import com.cn.cyderia.model.BankModel;
import com.cn.cyderia.view.util.YXH_StringUtils;

import java.util.List;

public class BankCardNoAdapter extends BaseAdapter {
	private Context mContext;
	private List<BankModel> mList;
	public LayoutInflater inflater;

	public BankCardNoAdapter(Context _mContext, List<BankModel> _mList) {
		this.mContext = _mContext;
		this.mList = _mList;
		inflater = LayoutInflater.from(_mContext);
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
		// Item ids are row positions, not card ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.banklistitem, null);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.tv_chatName);
			vHolder.bankName = (TextView) convertView
					.findViewById(R.id.tv_bankName);
			vHolder.bankCardNo = (TextView) convertView
					.findViewById(R.id.tv_bankCardNo);
			vHolder.ivBankStatus = (ImageView) convertView
					.findViewById(R.id.img_bankShenhe);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		BankModel mBankModel = mList.get(position);
		vHolder.name.setText(mBankModel.getName());
		vHolder.bankName.setText(mBankModel.getBankName());
		vHolder.bankCardNo.setText(YXH_StringUtils.getCard(5, 4, mBankModel.getCardNo()));
		int status = mBankModel.getStatus();
		// Matching relies on ordinal(), so the status codes depend on the declaration order of
		// BankStatusType's constants; reordering them changes which image each card gets.
		if (status == BankStatusType.审核中.ordinal()) {
			vHolder.ivBankStatus.setBackgroundResource(R.drawable.approveing_img);
		} else if (status == BankStatusType.已通过.ordinal()) {
			vHolder.ivBankStatus.setBackgroundResource(R.drawable.approve_img);
		} else if (status == BankStatusType.未通过.ordinal()) {
			// A status matching none of the three constants leaves the background untouched, so a
			// recycled row keeps the image of the card it showed before.
			vHolder.ivBankStatus.setBackgroundResource(R.drawable.unapprove_img);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView bankName;
		TextView bankCardNo;
		ImageView ivBankStatus;
	}
}
