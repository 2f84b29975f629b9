/*
 * Shows one order's details, taken from the launching Intent as a serialized model under "detail",
 * with an int "id" that controls the right header button. initView fills each text view from the
 * model, formats the order time through dateParse and turns the numeric status into two labels
 * through getSatus. It then asks the shared ImageCacheTool cache to load the product image. The
 * back button closes only this screen. The right button first closes the other order-flow screens
 * through their static instance references.
 */
package com.cn.cyderia.activity.newactivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ProductOrderDetailModel;
import com.cn.cyderia.view.util.ImageCacheTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CalendarUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProductOrderDetailActivity  extends BaseActivity{
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;// 返回按钮
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.rightbtn_count)
	private Button rightbtn_count;
	
	@ViewInject(R.id.tv_order_status)
	private TextView tv_order_status;//订单状态
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;//订单编号
	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;//下单时间
	@ViewInject(R.id.tv_total_price)
	private TextView tv_total_price;//总价格
	@ViewInject(R.id.tv_delivery_status)
	private TextView tv_delivery_status;//发货状态
	@ViewInject(R.id.tv_order_name)
	private TextView tv_order_name;//商品名称
	@ViewInject(R.id.tv_single_price)
	private TextView tv_single_price;//单价
	@ViewInject(R.id.tv_order_property)
	private TextView tv_order_property;//商品属性
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;//商品数量
	@ViewInject(R.id.tv_cellphone)
	private TextView tv_cellphone;//联系电话
	@ViewInject(R.id.tv_consignee)
	private TextView tv_consignee;//收货人姓名
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;//备注信息
	@ViewInject(R.id.tv_post_company)
	private TextView tv_post_company;//发货物流公司
	@ViewInject(R.id.tv_expressno)
	private TextView tv_expressno;//物流运单号
	@ViewInject(R.id.tv_post_address)
	private TextView tv_post_address;//收货地址
	@ViewInject(R.id.im_order)
	private ImageView im_order;
	
	private ProductOrderDetailModel productOrderDetailModel;
	/**
	 * Stays -1 when the Intent has no "id" extra; then neither branch in initView runs and the
	 * button keeps the visibility the layout gives it.
	 */
	private int id=-1;
	/**
	 * Start layer of the fade in fadeInDisplay; static, so every instance shares one drawable.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_product_order_detail);
		// Runs after setLayout because initView writes to the injected view fields.
		initView();
	}
	/**
	 * 关闭下单流程中仍打开的界面
	 */
	private void finishOldActivity() {
		if (GiftDetailActivity.instance != null) {
			GiftDetailActivity.instance.finish();
		}
		if (OrderComfirmActivity.instance != null) {
			OrderComfirmActivity.instance.finish();
		}
		if (AddressActivity.instance != null) {
			AddressActivity.instance.finish();
		}
		if (CreateAddressActivity.instance != null) {
			CreateAddressActivity.instance.finish();
		}
		if (ReMarkActivity.instance != null) {
			ReMarkActivity.instance.finish();
		}
	}
	private void initView() {
		// 初始化图片
		ImageCacheTool.IMAGE_CACHE.setContext(getApplicationContext());
		ImageCacheTool.IMAGE_CACHE.setCacheFolder(ImageCacheTool.DEFAULT_CACHE_FOLDER);
		
		//判断是否是从提交订单后进入
		id = getIntent().getIntExtra("id", -1);
		
		header_title.setText("订单详情");
		//判断是否是从提交订单后进入
		if(id==0){
			rightbtn_count.setVisibility(View.VISIBLE);
			rightbtn_count.setText("商品首页");
		}else if(id==1){
			rightbtn_count.setVisibility(View.GONE);
		}
	
		backtrack.setVisibility(View.VISIBLE);
		
		//订单详情
		productOrderDetailModel = (ProductOrderDetailModel) getIntent().getSerializableExtra("detail");
		// With no model, every field keeps its layout default and no image is requested.
		if(productOrderDetailModel!=null){
			getSatus(productOrderDetailModel.getStatus());
			// Concatenating with "" hands setText a CharSequence, so a numeric value is shown as
			// text rather than reaching the setText(int) overload that takes a resource id.
			tv_order_number.setText(productOrderDetailModel.getOrderNo()+"");
			tv_order_time.setText(dateParse(productOrderDetailModel.getOrderTime()));
			tv_total_price.setText(productOrderDetailModel.getOrderAmount()+"元");
			tv_order_name.setText(productOrderDetailModel.getName());
			tv_single_price.setText(productOrderDetailModel.getPrice()+"元");
			tv_order_num.setText(productOrderDetailModel.getQuantity()+"");
			tv_cellphone.setText(productOrderDetailModel.getTelephone());
			tv_consignee.setText(productOrderDetailModel.getReceiver());
			tv_remark.setText(productOrderDetailModel.getRemarks());
			tv_post_company.setText(productOrderDetailModel.getExpress());
			tv_expressno.setText(productOrderDetailModel.getExpressNo());
			tv_post_address.setText(productOrderDetailModel.getAddress());
			//加载图片
			ImageCacheTool.id = R.drawable.default_img;
			// The URL is the configured image host followed by the trimmed image path.
			ImageCacheTool.IMAGE_CACHE.get(YXH_AppConfig.getImagehostUrl() + productOrderDetailModel.getImage().toString().trim(), im_order);
		}
	}
	/**
	 * Codes 0 to 2 vary only the order label and leave delivery as not shipped; codes 3 to 5 set
	 * both views to the same label; any other code leaves both views unchanged.
	 */
	private void getSatus(int id){
		switch (id) {
		case 0:
			tv_order_status.setText("等待支付");
			tv_delivery_status.setText("未发货");
			break;
		case 1:
			tv_order_status.setText("支付成功");
			tv_delivery_status.setText("未发货");
			break;
			
		case 2:
			tv_order_status.setText("支付失败");
			tv_delivery_status.setText("未发货");
			break;
			
		case 3:
			tv_order_status.setText("已撤销");
			tv_delivery_status.setText("已撤销");
			break;
			
		case 4:
			tv_order_status.setText("已发货");
			tv_delivery_status.setText("已发货");
			break;
			
		case 5:
			tv_order_status.setText("已收货 ");
			tv_delivery_status.setText("已收货 ");
			break;
			

		default:
			break;
		}
	}
	/**
	 * Expects the compact 14-digit form yyyyMMddHHmmss. A null or unparseable input is caught and
	 * returns the error label instead of throwing. SimpleDateFormat is lenient by default, so
	 * out-of-range fields roll over rather than fail.
	 */
	private String dateParse(String date) {
		String dateNew = "";
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date msgsenddate = null;
		try {
			msgsenddate = df.parse(date);

		} catch (Exception e) {
			e.printStackTrace();
			return "时间出错";
		}
		if (msgsenddate != null) {
			Calendar product_time = Calendar.getInstance();
			product_time.setTime(msgsenddate);
			// Built as year/month/day hour:minute:second from the CalendarUtils getters, with 1
			// added to the month value.
			dateNew = CalendarUtils.getYear(product_time) + "/" + (CalendarUtils.getMonth(product_time) + 1) 
					+ "/"+ CalendarUtils.getDay(product_time) + " " + CalendarUtils.getHour(product_time)
					+ ":" + CalendarUtils.getMinute(product_time)+":"+ CalendarUtils.getSecond(product_time);
		}
		return dateNew;
	}
	/**
	 * xUtils load callback that shows a finished bitmap with the fade from fadeInDisplay;
	 * onLoading is empty, so no progress is shown.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private ImageView iv_bg;

		public CustomBitmapLoadCallBack(ImageView imageView) {
			this.iv_bg = imageView;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}
	}
	/**
	 * Cross-fades from the transparent layer to the bitmap over 500 ms, using a new
	 * TransitionDrawable on each call.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	
	@OnClick({ R.id.backtrack })
	public void backtrackOnClick(View view){
		finish();
	}
	@OnClick({ R.id.rightbtn_count })
	public void rightbtn_countktrackOnClick(View view){
		finishOldActivity();
		finish();
	}
}
