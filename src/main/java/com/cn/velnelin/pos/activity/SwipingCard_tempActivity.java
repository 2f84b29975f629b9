/*
 * Reads a swiped card on a background loop and, once usable track data arrives, masks the card
 * number and passes the order plus the track data to the password input screen. The reader thread
 * runs while flag is true and posts each read to mHandler on the main thread: what 0 carries the
 * raw track string, what 1 a null read. The handler splits the string into track 2 and track 3. It
 * stops with a message when the card-info check below matches; otherwise it builds a
 * SwipingCard_tempBean from the VerifyOrderForRes that came with the launching intent. Lifecycle
 * callbacks and the home and back buttons clear or reset flag to stop or restart the loop.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.velnelin.pos.model.SwipingCard_tempBean;
import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.daldevo.readcard.XssSwiper;

public class SwipingCard_tempActivity extends Activity {

	private Button btnHome;
	private TextView tvTitle;
	private TextView tv_BankNum;
	private TextView tv_swipecardstate;
	private XssSwiper swiper;
	/**
	 * Loop switch shared by the reader thread and the UI thread; onRestart sets it back to true
	 * before onStart starts a new reader.
	 */
	private boolean flag = true;
	private String track2;
	private String track3;
	private String cardId;
	private VerifyOrderForRes mOrderForRes;
	private String androidId;
	private String pcsimId;
	private String psamId;
	private String custId;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static SwipingCard_tempActivity mSwipingCardActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(), "layout", "yxh_swipecardpage"));

		mSwipingCardActivity = this;
		Bundle bundle = getIntent().getExtras();
		// The launcher must put the order under this key, since getExtras returns null when the
		// intent has no extras.
		mOrderForRes = (VerifyOrderForRes) bundle.getSerializable("VerifyOrderForRes");
		setupView();
		setListener();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// A new reader thread starts on every onStart; clearing flag in onPause lets the previous
		// loop exit after its current read.
		new Thread(new SwipingRunable()).start();
	}

	class SwipingRunable implements Runnable {

		@Override
		public void run() {

			while (flag) {

				// A fresh reader is made on each pass, and the field keeps the latest one so
				// onPause and the handler can reach it.
				swiper = new XssSwiper();
				psamId = swiper.getPsamId();
				String track = swiper.trackData(-1);
				Message msg = new Message();

				if (track != null) {
					msg.what = 0;
					msg.obj = track;
				} else {
					msg.what = 1;
					msg.obj = track;
				}
				// One message is posted per read, so a null read shows the failure text and the
				// loop tries again at once.
				mHandler.sendMessage(msg);
			}
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {

				String cardData = (String) msg.obj;
				// Track 2 is the first 48 characters of the raw data with every 'f' removed and
				// each 'd' upper-cased; track 3 is the remainder, treated the same way.
				track2 = cardData.substring(0, 48).replace("f", "").replace("d", "D");
				track3 = cardData.substring(48, cardData.length()).replace("f", "").replace("d", "D");

				if (track2 == null || track2.length() == 0) {

					tv_swipecardstate.setText(getResources().getString(
							MResource.getIdByName(getApplication(), "string", "str_swipecardstate_failure")));

				} else {
					// Clearing flag ends the read loop once a usable track 2 is in hand; the later
					// 5-second read is issued on a background thread and its result is ignored.
					flag = false;
					final XssSwiper reader = swiper;
					new Thread(new Runnable() {
						@Override
						public void run() {
							reader.trackData(1000 * 5);
						}
					}).start();
					// The card number is everything before the first lower-case 'd' in the raw
					// data, and the next segment is the card info whose fifth character is checked
					// below.
					String[] cardIds = cardData.split("d");
					cardId = cardIds[0];
					String cardinfo = cardIds[1];

					// 服务代码首位为2或6表示IC卡
					if (cardinfo.length() > 4 && (cardinfo.substring(4, 5).equalsIgnoreCase("2") == true
							|| cardinfo.substring(4, 5).equalsIgnoreCase("6") == true)) {

						tv_swipecardstate.setText("此卡为IC卡，请返回");
						tv_swipecardstate.setTextSize(20);
						Toast.makeText(getApplicationContext(), "请返回选择外接刷卡设备", Toast.LENGTH_SHORT).show();

					} else {
						// The masked form is used only for display and setMixMainaccount; the full
						// number goes to setMainaccount.
						String BankNum = getCardNo(cardId);
						tv_BankNum.setText(BankNum);

						SwipingCard_tempBean mSwipingCardBean = new SwipingCard_tempBean();
						mSwipingCardBean.setVersion("1.0.1");
						mSwipingCardBean.setMainaccount(cardId);
						mSwipingCardBean.setMixMainaccount(BankNum);
						mSwipingCardBean.setMerid(mOrderForRes.getMerid() + "");
						mSwipingCardBean.setOrderno(mOrderForRes.getMerOrder());
						mSwipingCardBean.setDeskey(mOrderForRes.getDeskey());
						// Merchant id and amount are turned into strings by concatenation; the
						// other order fields are copied as they are.
						mSwipingCardBean.setAmount(mOrderForRes.getAmount() + "");
						mSwipingCardBean.setSecondtrackdata(track2);
						mSwipingCardBean.setThirdtrackdata(track3);
						mSwipingCardBean.setKey(mOrderForRes.getKey());

						Bundle b = new Bundle();
						b.putSerializable("SwipingCardBean", mSwipingCardBean);
						Intent mIntent = new Intent(SwipingCard_tempActivity.this, PassWordInput_tempExActivity.class);
						mIntent.putExtras(b);
						startActivity(mIntent);

					}
				}
			}

			else if (1 == msg.what) {
				tv_swipecardstate.setText(getResources().getString(
						MResource.getIdByName(getApplication(), "string", "str_swipecardstate_failure")));
			}
		}
	};

	private void setupView() {

		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "header_title"));
		tvTitle.setText("请刷卡");

		tv_BankNum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_swiperBankNum"));
		tv_swipecardstate = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_swipecardstate"));

		tv_swipecardstate.setText(getResources().getString(
				MResource.getIdByName(getApplication(), "string", "str_swipecardstate_succeed")));

	}

	private void setListener() {

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving by the home button records an interrupted payment, with a reason, in the
				// shared config before finishing.
				flag = false;

				YXH_AppConfig.IsInterruptPay = true;
				YXH_AppConfig.FailureReasons = "刷卡中断";
				finish();
			}
		});
	}

	/**
	 * Keeps the characters at indexes outside length-16 < i < length-2 and stars the rest. For
	 * example, 1234567890123456 becomes 1*************56, a 19-digit number keeps its first four
	 * and last two digits, and a value of two characters or fewer comes back unchanged.
	 */
	private String getCardNo(String cardNo) {
		int length = cardNo.length();
		StringBuffer cardno = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (i > length - 16 && i < length - 2) {
				cardno.append("*");
			} else {
				cardno.append(cardNo.charAt(i));
			}
		}
		return cardno.toString();
	}

	/**
	 * Clears the shown number and restores the prompt text for a returning user; onStart follows
	 * and launches a new reader.
	 */
	protected void onRestart() {
		super.onRestart();
		flag = true;
		tv_BankNum.setText("");
		tv_swipecardstate.setText(getResources().getString(
				MResource.getIdByName(getApplication(), "string", "str_swipecardstate_succeed")));
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("============onPause:");
		flag = false;
		// swiper is assigned only by the reader thread, so it may still be null before the first read.
		if (swiper != null) {
			swiper.stopGetCardData();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		flag = false;
		// Unlike the home button, back sets only the interrupt flag and leaves FailureReasons as
		// it was.
		YXH_AppConfig.IsInterruptPay = true;
		
		finish();
	}

}
