/*
 * Shows the order from the VerifyOrderForRes extra and runs a handshake with the card-reader
 * service before opening SwipingCard_tempActivity. The swipe button sends "FC" by broadcast.
 * Replies arrive through BaseAct.getMessage as a two-character code followed by a state, and each
 * code either sends the next command, retries after three seconds, opens the swipe page or ends
 * the flow. Ending sets YXH_AppConfig.FailureReasons, and finishPage passes it as result code 1
 * through VerifyOrderActivity, closing both screens.
 */
package com.cn.velnelin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_DateUtil;
import com.cn.velnelin.view.util.YXH_FormatNumber;

import java.util.Date;

public class ConsumptionOrderDetails_tempActivity extends BaseAct {

	/**
	 * Taken from the launching intent and forwarded unchanged to the swipe page.
	 */
	private VerifyOrderForRes mOrderForRes;
	private YXH_FormatNumber mFormatNumber;
	private TextView tvTitle;
	private TextView tvOrderNum;
	private TextView tvPayType;
	private TextView tvPayAmount;
	private TextView tvPayTime;
	private Button btnHome;
	private Button btnToSwipingCard;
	private ProgressDialog mProgressDialog;
	private Handler mHandler = new Handler();
	/**
	 * Set to this in onCreate and not cleared anywhere in this class.
	 */
	public static Activity mActivity;
	/**
	 * Cleared once a terminal code (F3, F4, FF) arrives, so later broadcasts are ignored while the
	 * screen closes.
	 */
	private boolean isReceiver = true;
	private boolean isClick = false;
	/**
	 * Raw order amount: formatted by YXH_FormatNumber for display, but sent unformatted in the F1
	 * command.
	 */
	private int amount;
	private String subject;
	private String orderno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("yzp", "进入订单详情页");
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"yxh_orderdetailspage"));

		mOrderForRes = (VerifyOrderForRes) this.getIntent().getExtras()
				.getSerializable("VerifyOrderForRes");

		mFormatNumber = new YXH_FormatNumber();

		setupView();
		setListener();

		mActivity = this;

	}

	/**
	 * 初始化控件
	 */
	private void setupView() {

		orderno = mOrderForRes.getMerOrder();
		subject = mOrderForRes.getSubject();
		amount = mOrderForRes.getAmount();

		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "filter"));

		btnToSwipingCard = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "btnToSwipingCard"));
		tvTitle = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "header_title"));
		tvTitle.setText("订单信息");

		tvOrderNum = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tvOrderNum"));
		tvOrderNum.setText(orderno);
		tvPayType = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tvPayType"));
		tvPayType.setText(subject);
		tvPayAmount = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tvPayAmount"));
		String strAmount = mFormatNumber.GetAmount(amount);
		tvPayAmount.setText(strAmount + " 元");
		tvPayTime = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tvPayTime"));
		// The time shown is when this screen opened, not a time taken from the order.
		String strDate = YXH_DateUtil.ConverToString(new Date(
				System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
		tvPayTime.setText(strDate);
	}

	private void setListener() {

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Records the same interrupted reason as the back key before closing both screens.
				YXH_AppConfig.FailureReasons="中断交易";
				finishPage();

			}
		});


		btnToSwipingCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClick = true;
				// Indeterminate, cancelable dialog that stays up until an F3, F4 or FF reply
				// dismisses it.
				mProgressDialog = ProgressDialog.show(
						ConsumptionOrderDetails_tempActivity.this, null,
						"努力提交中，请稍候...", true, true);
				sendMsgToSo("FC");// 检测刷卡器是否被占用

			}
		});
	}

	@Override
	public void getMessage(String msg) {
		if (isReceiver) {
			executeInstruction(msg);
		}
	}

	// 根据Service返回接口的相应，执行相应操作
	private void executeInstruction(String NUM) {

		// Code and state are split only when the text contains an F; otherwise Code stays empty
		// and no branch matches. For example, "FCabc" gives Code "FC" and state "abc", which
		// counts as the reader being occupied.
		if (NUM != null && NUM.length() > 0) {
			String Code = "";
			String state = "";
			if (NUM.contains("F")) {
				Code = NUM.substring(0, 2);
				state = NUM.substring(2);
			}
			// F3 and F4 both hand the same order to the swipe page and finish this screen.
			if (Code.equalsIgnoreCase("F3")) {
				isReceiver = false;
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("VerifyOrderForRes", mOrderForRes);
				Intent mIntent = new Intent(
						ConsumptionOrderDetails_tempActivity.this,
						SwipingCard_tempActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				finish();

			} else if (Code.equalsIgnoreCase("FB")) {
				// For example, amount 100 sends "F1100#yxhpay".
				sendMsgToSo("F1" + amount + "#yxhpay");// 系统未占用

			} else if (Code.equalsIgnoreCase("FC")) {// 检测刷卡器是否被占用

				// An empty state after FC means no module holds the reader, so the flow continues
				// with FB.
				if (state == null || state.length() == 0) {
					sendMsgToSo("FB");// 系统未占用

				} else {// 已被占用
					YXH_AppConfig.FailureReasons = "IC模块被占用,占用的模块为:"
							+ state;
					finishPage();
				}
			} else if (Code.equalsIgnoreCase("FA")) {
				// 3秒后继续检测刷卡器占用情况
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendMsgToSo("FC");
					}
				}, 3000);

			} else if (Code.equalsIgnoreCase("F0")) {// 通讯失败
				YXH_AppConfig.FailureReasons = "通讯失败";
				finishPage();

			} else if (Code.equalsIgnoreCase("F4")) {
				isReceiver = false;
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("VerifyOrderForRes", mOrderForRes);
				Intent mIntent = new Intent(
						ConsumptionOrderDetails_tempActivity.this,
						SwipingCard_tempActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				finish();

			} else if (Code.equalsIgnoreCase("FF")) {// 中断交易
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				isReceiver = false;
				YXH_AppConfig.FailureReasons = "交易中断";
				finishPage();
			}

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * 发送消息到Service
	 */
	private void sendMsgToSo(String msg) {
		// ICCommServiceEx's receiver picks this up and passes the text to the serial reader.
		Intent mIntent = new Intent("com.cn.sendMsg");
		Bundle bundle = new Bundle();
		bundle.putString("SendMsg", msg);
		mIntent.putExtras(bundle);
		this.sendBroadcast(mIntent);
	}

	private void finishPage() {
		// VerifyOrderActivity.activity is static; clearing it after finish stops a second
		// finishPage call from setting a result again.
		if (VerifyOrderActivity.activity != null) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("FailureReasons", YXH_AppConfig.FailureReasons);
			intent.putExtras(b);
			// Result code 1 with the FailureReasons extra is how the failure reaches whatever
			// started VerifyOrderActivity.
			VerifyOrderActivity.activity.setResult(1, intent);
			VerifyOrderActivity.activity.finish();
			VerifyOrderActivity.activity = null;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key press is consumed, and an interrupted transaction is reported instead of only
		// closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			YXH_AppConfig.FailureReasons = "中断交易";
			finishPage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
