/*
 * Shows one gift item's price, name, stock, sold count and image, and lets the user step a
 * purchase quantity up and down. The item comes from the static GiftDetailActivity.model, read in
 * onCreate. Views are injected in onCreateView and filled in onViewCreated, which also sets the
 * quantity cap to the stock. The plus and minus handlers rewrite the quantity text and push the
 * parsed number to the host via setNum, so the host must be a GiftDetailActivity or the cast
 * fails.
 */
package com.cn.cyderia.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.newactivity.GiftDetailActivity;
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.cn.cyderia.view.util.ImageCacheTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GiftInfoFragment extends BaseFragment {

	@ViewInject(R.id.tv_single_price)
	private TextView tv_single_price;// 单价

	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 名称

	@ViewInject(R.id.tv_order_num_stock)
	private TextView tv_order_num_stock;// 库存

	@ViewInject(R.id.tv_sold)
	private TextView tv_sold;// 已售

	@ViewInject(R.id.im_bg)
	private ImageView im_bg;// 图片

	// 加
	@ViewInject(R.id.plus)
	private ImageView plus;
	// 减
	@ViewInject(R.id.minus)
	private ImageView minus;
	// 购买数量
	@ViewInject(R.id.buynumber)
	private TextView buynumber;

	/**
	 * Replaced in onCreate when GiftDetailActivity.model is set; otherwise this fresh instance is
	 * what gets displayed.
	 */
	private GiftExchangeItemModel model = new GiftExchangeItemModel();

	/**
	 * Cap for the quantity; the 10 holds only until initView overwrites it with the stock.
	 */
	private int Max = 10;

	private void initView() {

		// With zero stock the quantity shows 0, and both click handlers do nothing because they
		// require stock above 0.
		if (model.getStock() == 0) {
			buynumber.setText("0");
		} else {
			buynumber.setText("1");
		}

		tv_single_price.setText(model.getPrice() + "元");
		tv_name.setText(model.getName());
		tv_order_num_stock.setText(model.getStock() + "");
		tv_sold.setText(model.getSold() + "");

		Max = model.getStock();

		// ImageCacheTool.id is static, so setting it here also affects every later ImageCacheTool
		// user.
		ImageCacheTool.id = R.drawable.default_img;
		// The image address is trimmed before lookup, and getImage() must not return null here.
		ImageCacheTool.IMAGE_CACHE.get(model.getImage().toString().trim(), im_bg);
	}

	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

	/**
	 * TransitionDrawable starts on its first layer, so the image fades from transparent to the
	 * bitmap over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * Loader callback that ignores progress and fades in each completed bitmap through
	 * fadeInDisplay.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private ImageView iv_bg;

		public CustomBitmapLoadCallBack(ImageView iv_bg) {
			this.iv_bg = iv_bg;
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String url, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GiftDetailActivity.model != null) {
			model = GiftDetailActivity.model;
		}
		// The cache needs its context and folder set here, before initView calls get in
		// onViewCreated.
		ImageCacheTool.IMAGE_CACHE.setContext(getActivity());
		ImageCacheTool.IMAGE_CACHE.setCacheFolder(ImageCacheTool.DEFAULT_CACHE_FOLDER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_gift_info, container, false);
		ViewUtils.inject(this, view); // 注入view和事件
		return view;
	}

	@OnClick(R.id.plus)
	public void plusOnClick(View v) {
		// When the shown count already equals Max, it stays at Max and plus loses focusability.
		// Otherwise the text is parsed and incremented, e.g. "2" becomes "3".
		if (model.getStock() > 0) {
			if (buynumber.getText().equals(Max + "")) {
				buynumber.setText(Max + "");
				plus.setFocusable(false);
				plus.setFocusableInTouchMode(false);
			} else {
				plus.setFocusable(true);
				plus.setFocusableInTouchMode(true);
				int count = Integer.parseInt(buynumber.getText().toString());
				buynumber.setText((count + 1) + "");
			}
			// The text is parsed again after either branch, so the activity always receives the
			// number that is on screen.
			int num = Integer.parseInt(buynumber.getText().toString());
			((GiftDetailActivity) getActivity()).setNum(num);
		}
	}

	@OnClick(R.id.minus)
	public void minusOnClick(View v) {
		// Mirrors plus with 1 as the floor: "1" stays 1, and any other value is decremented, e.g.
		// "3" becomes "2".
		if (model.getStock() > 0) {
			if (buynumber.getText().equals("1")) {
				buynumber.setText("1");
				minus.setFocusable(false);
				minus.setFocusableInTouchMode(false);

			} else {
				minus.setFocusable(true);
				minus.setFocusableInTouchMode(true);
				int count = Integer.parseInt(buynumber.getText().toString());
				buynumber.setText((count - 1) + "");

			}
			int num = Integer.parseInt(buynumber.getText().toString());
			((GiftDetailActivity) getActivity()).setNum(num);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView needs the injected views, which exist only after onCreateView has run.
		initView();
	}
}
