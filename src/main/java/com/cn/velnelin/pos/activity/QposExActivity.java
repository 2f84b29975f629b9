/*
 * Drives the card-swipe screen for an order that has already been verified. onCreate takes a
 * VerifyOrderForRes from the extras and shows an initial detecting status. The overridden
 * BaseActivity callbacks then update that screen. getHintMsg shows each progress message and
 * closes the screen on the timeout message. getBankCardBean merges the card fields with the
 * order's merchant, order number, DES key, amount and key into a SwipingCard_tempBean. It hands
 * that bean to PassWordInput_tempPOSExActivity and then finishes.
 */
package com.cn.velnelin.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.velnelin.pos.model.BankCardBean;
import com.cn.velnelin.pos.model.SwipingCard_tempBean;
import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.view.util.MResource;
import com.cn.velnelin.view.util.TRACE;

public class QposExActivity extends BaseActivity {

	private Button btnHome;
	private TextView tvTitle;
	private TextView tv_BankNum;
	private TextView tv_swipecardstate;
	/**
	 * Set in onCreate and never cleared here. It keeps pointing at the latest instance even after
	 * that instance finishes.
	 */
	public static QposExActivity mQposExActivity;
	private VerifyOrderForRes mOrderForRes;
	private SwipingCard_tempBean mSwipingCardBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"yxh_swipecardpage"));

		mQposExActivity = this;
		
		// Requires extras holding a serializable VerifyOrderForRes. getBankCardBean reads all its
		// order fields from this object.
		mOrderForRes = (VerifyOrderForRes) getIntent().getExtras().getSerializable("VerifyOrderForRes");
		
		initView();
		setListener();
	}

	private void initView() {

		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
		tvTitle = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "header_title"));
		tvTitle.setText("请刷卡");
		tv_BankNum = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_swiperBankNum"));
		tv_swipecardstate = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_swipecardstate"));
		tv_swipecardstate.setText("正在检测设备...");
	}

	private void setListener() {
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				QposExActivity.this.finish();
				
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 输出刷卡过程提示信息
	 */
	@Override
	public void getHintMsg(String str) {
		TRACE.d("hintMsg : " + str);
		tv_swipecardstate.setText( str);
		// The message text itself is the signal. When it matches the timeout text (ignoring case),
		// the screen closes instead of waiting.
		if (str.equalsIgnoreCase("刷卡器超时")) {
			Toast.makeText(getApplicationContext(), "刷卡器超时", Toast.LENGTH_SHORT).show();
			QposExActivity.this.finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 返回刷卡过后的银行卡信息，并跳转到密码输入页面
	 */
	@Override
	public void getBankCardBean(BankCardBean bean) {
		
		// A new bean is built on every callback. Card data comes from the callback's bean and
		// order data from mOrderForRes.
		mSwipingCardBean = new SwipingCard_tempBean();
		
		mSwipingCardBean.setVersion( "1.0.1");//版本
		
		mSwipingCardBean.setMainaccount(bean.getMainaccount());//长卡号
		mSwipingCardBean.setMixMainaccount(bean.getMixmainaccount());//短卡号
		
		mSwipingCardBean.setMerid(mOrderForRes.getMerid() + "");//商户号		
		mSwipingCardBean.setOrderno(mOrderForRes.getMerOrder());//订单号
		
		mSwipingCardBean.setDeskey(mOrderForRes.getDeskey());//密钥
		mSwipingCardBean.setAmount(mOrderForRes.getAmount() + "");//金额
		
		mSwipingCardBean.setSecondtrackdata(bean.getSecondtrackdata());
		mSwipingCardBean.setThirdtrackdata(bean.getThirdtrackdata());
		
		mSwipingCardBean.setCardSquNo(bean.getCardSquNo());
		mSwipingCardBean.setIctrackdata(bean.getIctrackdata());
		mSwipingCardBean.setIsFromIC(bean.getIsFromIC());
		
		mSwipingCardBean.setKey(mOrderForRes.getKey());
		
		tv_BankNum.setText(bean.getMixmainaccount());
		
		Bundle b = new Bundle();
		b.putSerializable("SwipingCardBean", mSwipingCardBean);
		
		Intent mIntent = new Intent(this, PassWordInput_tempPOSExActivity.class);
		mIntent.putExtras(b);
		startActivity(mIntent);
		
		// Finishing right after starting the password page removes the swipe screen from the back
		// stack, so backing out of that page does not return here.
		this.finish();
		
	}

}
