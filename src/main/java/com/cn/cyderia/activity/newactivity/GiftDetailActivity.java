/*
 * Gift detail screen with two tabs, an info fragment and an intro fragment, in a ViewPager, plus a
 * confirm button that starts an order. initData reads the gift from the "model" Intent extra. It
 * builds an ExChangeModel with quantity 1 and amount equal to the price, and it registers both
 * fragments; initView needs all of these, so it must run second. The public setNum and setReMark
 * update that order model and the button label from outside the activity. On confirm, the order
 * goes to OrderComfirmActivity only when stock is above 0; otherwise a toast reports low stock.
 */
package com.cn.cyderia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.GiftInfoFragmentPagerAdapter;
import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.fragment.GiftInfoFragment;
import com.cn.cyderia.activity.fragment.GiftIntroFragment;
import com.cn.cyderia.model.ExChangeModel;
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 礼品详情
 */
public class GiftDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.bt_confirm)
	private Button bt_confirm;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.tv_info)
	private TextView tv_info;
	@ViewInject(R.id.tv_intro)
	private TextView tv_intro;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	GiftInfoFragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Static, so it is replaced by the Intent extra each time onCreate runs and can be read from
	 * other classes.
	 */
	public static GiftExchangeItemModel model;
	private ExChangeModel commitModel = null;
	public static GiftDetailActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.aty_gift_detail);
		instance=this;
		// initData must come first: initView reads model and fragmentPagerAdapter, which it
		// creates.
		initData();
		initView();
		

		
	}

	private void initView() {
		header_title.setText("礼品详情");
		backtrack.setVisibility(View.VISIBLE);
		viewpager.setAdapter(fragmentPagerAdapter);
		setTextColor(0);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(this);
		// With stock above 0, the label shows the raw price string, for example "10" gives
		// "确认(10元)"; otherwise it shows no price.
		if (model.getStock() > 0) {
			bt_confirm.setText("确认(" + model.getPrice()+ "元)");
		} else {
			bt_confirm.setText("确认");
		}
	}

	private void initData() {
		model = (GiftExchangeItemModel) getIntent()
				.getSerializableExtra("model");
		// 把选中商品类放进兑换类里面

		commitModel = new ExChangeModel();
		commitModel.setItemModel(model);
		commitModel.setNum(1);
		// The initial amount is the price string as received, for quantity 1.
		commitModel.setAmount(model.getPrice());
		fragmentPagerAdapter = new GiftInfoFragmentPagerAdapter(
				getSupportFragmentManager(), this);
		fragmentPagerAdapter.addItem(GiftInfoFragment.class.getName());
		fragmentPagerAdapter.addItem(GiftIntroFragment.class.getName());
	}

	/**
	 * 确认
	 */
	@OnClick(R.id.bt_confirm)
	public void confirmOnClick(View v) {
		// The id list is the gift's id turned into a string, set each time confirm is pressed.
		commitModel.setIdList(model.getId() + "");
		if (model.getStock() > 0) {
			Intent confirmInt = new Intent(this,
					OrderComfirmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("commitModel", commitModel);
			confirmInt.putExtras(bundle);
			startActivity(confirmInt);
		} else {
			Toast.makeText(getApplicationContext(), "库存不足！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Multiplies the quantity by the parsed price, so num 2 with price "10" gives 20.0, shown as
	 * "确认(20.0元)" and stored as "20.0". A price that is not numeric makes parseDouble throw
	 * NumberFormatException.
	 */
	public void setNum(int num) {
		commitModel.setNum(num);
		bt_confirm.setText("确认(" + (num * Double.parseDouble(model.getPrice()))
				+ "元)");
		commitModel.setAmount((num * Double.parseDouble(model.getPrice())) + "");
	}

	public void setReMark(String mark) {
		commitModel.setOrderRemark(mark);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	/**
	 * Tab clicks set the highlight themselves as well as changing the page.
	 */
	@OnClick(R.id.tv_info)
	public void infoOnClick(View v) {
		setTextColor(0);
		viewpager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_intro)
	public void introOnClick(View v) {
		setTextColor(1);
		viewpager.setCurrentItem(1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the tab highlight matched to the page when the user swipes.
	 */
	@Override
	public void onPageSelected(int arg0) {
		setTextColor(arg0);
	}

	/**
	 * Both tabs are first reset to dark grey, then only index 0 or 1 is turned blue; any other
	 * value leaves both grey.
	 */
	private void setTextColor(int id) {
		tv_info.setTextColor(0xff333333);
		tv_intro.setTextColor(0xff333333);
		switch (id) {
		case 0:
			tv_info.setTextColor(getResources().getColor(
					R.color.title_blue));
			break;
		case 1:
			tv_intro.setTextColor(getResources().getColor(
					R.color.title_blue));
			break;

		default:
			break;
		}
	}
}
