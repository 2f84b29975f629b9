/*
 * Lists gifts with image, name, price and sold count, backed by a list the adapter changes in
 * place on replace, append or clear, each followed by notifyDataSetChanged. Images come from the
 * shared ImageCacheTool.IMAGE_CACHE, which the constructor points at this context and the default
 * cache folder.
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
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.cn.cyderia.view.util.ImageCacheTool;

import java.util.List;

/**
 * 礼品列表：图片、名称、单价、已售数量
 */
public class GiftChangeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so setList, addList and clearlist also change the caller's list.
	 */
	private List<GiftExchangeItemModel> giftModels;

	public GiftChangeAdapter(Context context, List<GiftExchangeItemModel> giftModels) {
		this.context = context;
		this.giftModels = giftModels;
		ImageCacheTool.IMAGE_CACHE.setContext(context);
		ImageCacheTool.IMAGE_CACHE.setCacheFolder(ImageCacheTool.DEFAULT_CACHE_FOLDER);
	}

	public void setList(List<GiftExchangeItemModel> lists) {
		giftModels.clear();
		giftModels.addAll(lists);
		notifyDataSetChanged();
	}

	// 加载更多
	public void addList(List<GiftExchangeItemModel> lists) {
		giftModels.addAll(lists);
		notifyDataSetChanged();
	}

	public void clearlist() {
		giftModels.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return giftModels.size();
	}

	@Override
	public Object getItem(int position) {
		return giftModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.gift_excharge_item, null);
		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_stold = (TextView) view.findViewById(R.id.tv_stold);
		GiftExchangeItemModel model = giftModels.get(position);
		tv_name.setText(model.getName());
		// Price text is the raw string plus 元, so "12.5" shows as "12.5元"; a sold count of 3 shows
		// as "已售3".
		tv_price.setText(model.getPrice() + "元");
		tv_stold.setText("已售" + model.getSold());
		// The static id is set before each request; the image string must not be null and is
		// trimmed first.
		ImageCacheTool.id = R.drawable.default_img;
		ImageCacheTool.IMAGE_CACHE.get(model.getImage().toString().trim(), iv_bg);
		return view;
	}
}
