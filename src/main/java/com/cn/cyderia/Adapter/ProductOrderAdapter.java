/*
 * Adapts a list of product orders into list-view rows, each showing name, status, amount with a 元
 * suffix, formatted order time and a remote image. Callers replace the rows with setList, append
 * pages with addLists or empty them with clearList, and each of these notifies the view so getView
 * runs again. One BitmapUtils instance built in the constructor fetches images asynchronously. The
 * nested callback then fades each loaded bitmap in from a transparent drawable shared by all
 * instances.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ProductOrderListModel;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CalendarUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProductOrderAdapter extends BaseAdapter {
	private Context context = null;
	// 图片淡入动画的透明起始图
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	/**
	 * Configured once per adapter to decode bitmaps as RGB_565 (two bytes per pixel, no alpha),
	 * with default_img shown both while loading and after a failed load.
	 */
	private BitmapUtils bitmapUtils = null;

	/**
	 * Created in the constructor and never reassigned, so it is not null once the adapter exists.
	 */
	private ArrayList<ProductOrderListModel> productOrderListModels = null;
	public ProductOrderAdapter(Context context) {
		this.context = context;
		productOrderListModels = new ArrayList<ProductOrderListModel>();
		
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
	}


	/**
	 * Replaces rather than appends: the old rows are cleared first, so two calls with three items
	 * each leave three rows, not six. A null argument makes addAll throw after the old rows are
	 * already gone.
	 */
	public void setList(ArrayList<ProductOrderListModel> lists){
		if (productOrderListModels != null && !productOrderListModels.isEmpty()) {
			productOrderListModels.clear();
		}
		productOrderListModels.addAll(lists);
		notifyDataSetChanged();
	}
	// 加载更多
	public void addLists(ArrayList<ProductOrderListModel> ms) {
		// Appends to the current rows, so successive pages accumulate in the order they arrive.
		productOrderListModels.addAll(ms);
		notifyDataSetChanged();
	}

	public void clearList() {
		if (productOrderListModels != null && !productOrderListModels.isEmpty()) {
			productOrderListModels.clear();
		}
		// Notifies even when the list was already empty, so the view always redraws.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productOrderListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return productOrderListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever rows are replaced or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and looks up its views; convertView is not used.
		View inflate = LayoutInflater.from(context).inflate(R.layout.product_orderlist_item, null);
		ImageView iv_bg = (ImageView) inflate.findViewById(R.id.iv_bg);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		TextView tv_status = (TextView) inflate.findViewById(R.id.tv_status);
		TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);
		TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
		
		ProductOrderListModel model = productOrderListModels.get(position);
		tv_name.setText(model.getName());
		tv_status.setText(model.getStatus());
		// The amount is concatenated as it is, e.g. 99 becomes "99元".
		tv_price.setText(model.getAmount() + "元");
		tv_time.setText(dateParse(model.getOrderTime()));
		// The URL is the configured image host followed by the trimmed image path, and a null
		// image path throws here. Placeholders come from the constructor's settings, and
		// completion goes through CustomBitmapLoadCallBack.
		bitmapUtils.display(iv_bg, YXH_AppConfig.getImagehostUrl()+model.getImage().toString().trim(),
				new CustomBitmapLoadCallBack(iv_bg));
		
		return inflate;
	}
	
	/**
	 * Expects a yyyyMMddHHmmss string and rebuilds it as year/month/day hour:minute:second from
	 * the CalendarUtils fields. Any parse failure, including a null input, is caught, and the row
	 * then shows 时间出错.
	 */
	private String dateParse(String dateStr){
		String dateNew ="";
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try{
			date = format.parse(dateStr);
		}catch(Exception e){
			e.printStackTrace();
			return "时间出错";
		}
		if(date!= null){
			Calendar cal = Calendar.getInstance();  
	        cal.setTime(date);  
	        dateNew = CalendarUtils.getYear(cal) + "/" + (CalendarUtils.getMonth(cal)+1) + "/" +
	        		CalendarUtils.getDay(cal)+" " +CalendarUtils.getHour(cal)+":"+ CalendarUtils.getMinute(cal)+":"
	        		+ CalendarUtils.getSecond(cal);
		}
		
		return dateNew;
	}

	/**
	 * 显示动画
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Layer 0 is the shared transparent drawable and layer 1 the loaded bitmap.
		// startTransition cross-fades from the first to the second over 500 ms.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * 图片的回调接口
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		/**
		 * Kept by the callback, but onLoadCompleted draws into the container the loader passes in.
		 */
		private ImageView iv_bg;

		public CustomBitmapLoadCallBack(ImageView iv_bg) {
			this.iv_bg = iv_bg;
		}

		// 在图片加载过程中回调的方法
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		// 在图片加载完整的时候调用的回调的方法
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

			// Super is not called, so this fade is what puts the loaded bitmap into the view.
			fadeInDisplay(container, bitmap);
		}
	}
}
