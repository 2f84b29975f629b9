/*
 * Drives the card-reading page of a payment flow. A background thread polls a card reader in a
 * loop and posts each result to a main-thread handler. The reader's text commands arrive through
 * getMessage and are dispatched by their two-character prefix, and replies go back as broadcasts.
 * A good swipe sets isFromXSS and sends F3, and the later FF reply builds a SwipingCard_tempBean
 * from the order received at creation and opens the password page. An FF without a swipe ends the
 * transaction and closes the order page, while the shared flag field, written in onStop and
 * onRestart, stops or restarts the polling loop.
 */
package com.cn.velnelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.velnelin.model.CreditCardWay;
import com.cn.velnelin.model.SwipingCard_tempBean;
import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.daldevo.readcard.XssSwiper;

/*************************************************************
 * <br>
 * 功能描述: 刷卡页面
 *
 *************************************************************/
public class SwipingCard_tempActivity extends BaseAct {
	//结束交易按钮
	private Button btnHome;
	private TextView tvTitle, tv_BankNum;
	//显示刷卡结果信息
	private TextView tv_swipecardstate;
	//请稍候对话框
	private ProgressDialog progressDialog;
	//保存的实例对象
	public static SwipingCard_tempActivity mSwipingCardActivity;
	//上个页面返回的信息
	private VerifyOrderForRes mOrderForRes;
	// 是否继续接收返回信息
	private boolean isReceiver = true;
	// 控制线程是否继续运行
	private boolean flag = true;
	//卡数据是否来自刷卡器
	private boolean isFromXSS = false;
	// 二磁道
	private String track2;
	// 三磁道
	private String track3;
	/** 刷卡器对象 */
	private XssSwiper swiper;
	/** 读卡线程 */
	private Thread readThread;

	/** 号码 */
	private String cardId;

	/** 遮盖后的卡号 */
	private String bankNum;

	/**
	 * Needs a Serializable VerifyOrderForRes extra under the key VerifyOrderForRes, whose order
	 * fields are later copied into the bean; the instance is also exposed through the static
	 * mSwipingCardActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载视图
		setContentView(MResource.getIdByName(getApplication(),
				"layout", "yxh_swipecardpage"));
		// 设置当前活动的Activity实例
		mSwipingCardActivity = this;
		// 上个页面返回的信息
		mOrderForRes = (VerifyOrderForRes) getIntent().getExtras().getSerializable(
				"VerifyOrderForRes");
		setupView();
		setListener();
		// 启动线程
		readThread = new Thread(new SwipingRunable());
		// The polling thread starts only after setupView, because its results are written into
		// tv_swipecardstate and tv_BankNum.
		readThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * <p>
	 * 处理视图
	 * </p>
	 */
	private void setupView() {
		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "filter"));

		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "header_title"));
		tvTitle.setText("请刷卡");

		tv_BankNum = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "tv_swiperBankNum"));

		tv_swipecardstate = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "tv_swipecardstate"));
		tv_swipecardstate.setTextSize(15);
		tv_swipecardstate.setText("请刷卡");

		// 开启刷卡器成功提示
		tv_swipecardstate
				.setText(getResources().getString(
						MResource.getIdByName(getApplication(),
								"string", "str_swipecardstate_succeed")));
	}

	/**
	 * <p>
	 * 事件监听处理
	 * </p>
	 */
	private void setListener() {
		// 结束交易
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog cannot be cancelled by the user; it is dismissed when the FF reply to
				// this F3 reaches executeInstruction.
				progressDialog = ProgressDialog
						.show(SwipingCard_tempActivity.this, null,
								"正在结束交易，请稍候...", true, false);
				sendMsgToSo("F3");
			}
		});
	}
	
	/*************************************************************
	* <br>
	* 功能描述: Bean数据处理 <br>
	* 参数: 提交页面传过来的参数
	*************************************************************/
	private void SwipingCardBeanSetData(String bankNum, String track2,
			String track3, int CreditCardWay) {
		// The bankNum parameter is stored as the masked number, while the full number comes from
		// the cardId field set by an F4 command or a swipe. The card way is passed as an enum
		// ordinal: 刷卡方式 after a swipe, 插卡方式 after F5.
		SwipingCard_tempBean mSwipingCardBean = new SwipingCard_tempBean();
		//设置Bean数据
		mSwipingCardBean.setVersion(mOrderForRes.getVersion());
		mSwipingCardBean.setMainaccount(cardId);
		mSwipingCardBean.setMixMainaccount(bankNum);
		mSwipingCardBean.setMerid(mOrderForRes.getMerid() + "");
		mSwipingCardBean.setOrderno(mOrderForRes.getMerOrder());
		mSwipingCardBean.setDeskey(mOrderForRes.getDeskey());
		mSwipingCardBean.setAmount(mOrderForRes.getAmount() + "");
		mSwipingCardBean.setSecondtrackdata(track2);
		mSwipingCardBean.setThirdtrackdata(track3);
		mSwipingCardBean.setKey(mOrderForRes.getKey());

		// 把SwipingCardBean类封装成Bundle
		Bundle bundle = new Bundle();
		bundle.putSerializable("SwipingCardBean", mSwipingCardBean);
		bundle.putInt("CreditCardWay", CreditCardWay);
		//跳转到输入密码页面
		 Intent mIntent = new Intent(this,
				PassWordInput_tempActivity.class);
		 mIntent.putExtras(bundle);
		 startActivity(mIntent);
		 // Finishing here takes the reading page off the back stack once the password page is
		 // opened.
		 finish();
	}

	/*************************************************************
	* <br>
	* 功能描述: 遮盖卡号，只显示前段和后4位，中间用*代替<br>
	* 参数: 主卡号
	*************************************************************/
	private String getCardNo(String s) {
		// Characters whose index is above size - 15 and below size - 4 become stars. For a
		// 16-digit number, indices 2 to 11 are masked, leaving the first 2 and last 4 digits; for
		// 19 digits, indices 5 to 14 are masked, leaving the first 5 and last 4.
		int size = s.length(); // 长度
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i > size - 15 && i < size - 4) {
				sb.append("*");
			} else {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//重置控件
		tv_BankNum.setText("");
		//重新开启读卡线程
		flag = true;
		// If the old thread is still alive, setting flag back to true keeps its loop running, so
		// no second thread is made.
		if (readThread == null || !readThread.isAlive()) {
			readThread = new Thread(new SwipingRunable());
			readThread.start();
		}
	}

	/**实现抽象类方法，获取刷卡返回的内容需要从这里调用。*/
	@Override
	public void getMessage(String message) {
		// Once a final F5 or FF has been handled, isReceiver is false and every later reader
		// message is dropped.
		if (isReceiver) {
			executeInstruction(message);
		}
	}

	/*************************************************************
	* <br>
	* 功能描述: 执行刷卡返回的所有命令 <br>
	* 参数: 完整命令码
	*************************************************************/
	private void executeInstruction(String instruction) {
		if (instruction != null && instruction.length() > 0) {
			if (instruction.contains("F")) {
				String prefix = instruction.substring(0, 2);
				// 检测到刷卡
				if (prefix.equalsIgnoreCase("F4")) {
					// F41 acknowledges the detected card; the text after the F4 prefix is kept
					// whole in cardId and shown masked.
					sendMsgToSo("F41");
					cardId = instruction.substring(2);
					// 遮盖卡号
					bankNum = getCardNo(cardId);
					tv_BankNum.setText(bankNum);
					tv_swipecardstate.setText("读卡成功....");
				} else if (prefix.equalsIgnoreCase("F2")) {
					// 错误通报
					String instruction_content = instruction.substring(2);
					tv_swipecardstate.setText(instruction_content);
				} else if (prefix.equalsIgnoreCase("F5")) {
					isReceiver = false;
					// F5 moves on with empty track data and the insert-card way, using the card
					// number stored by the earlier F4.
					SwipingCardBeanSetData(bankNum, "", "",
							CreditCardWay.插卡方式.ordinal());
				} else if (prefix.equalsIgnoreCase("F0")) {
					tv_swipecardstate.setText("通讯失败....");
					sendMsgToSo("F3");
				} else if (instruction.equalsIgnoreCase("F3读卡失败，请重插卡")) {
					tv_swipecardstate.setText("读卡失败....");
					sendMsgToSo("F3");
				} else if (prefix.equalsIgnoreCase("F7")) {
					// The F7 error text is put in the shared YXH_AppConfig.FailureReasons and
					// acknowledged with F71.
					String error = instruction.substring(2);
					// 错误信息
					YXH_AppConfig.FailureReasons = error;
					// 接管到错误信息，回复
					sendMsgToSo("F71");
				} else if (prefix.equalsIgnoreCase("FF")) {
					// FF answers an F3 sent by the back key, the end button, a communication or
					// read failure, or a good swipe; isFromXSS tells the swipe case apart from the
					// others.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// 不在接收返回信息
					isReceiver = false;
					//卡数据来自刷卡器时跳转到输入密码页面
					if(isFromXSS){
						isFromXSS = false;
						SwipingCardBeanSetData(bankNum, track2, track3,CreditCardWay.刷卡方式.ordinal());
					}else{
						tv_swipecardstate.setText("交易终止....");
						// 交易终止成功
						finishPage();
					}
				}
			}
		}
	}

	// 发送消息到 SO 库
	private void sendMsgToSo(String msg) {
		// The command goes out as a broadcast with action com.cn.sendMsg and the text under the
		// SendMsg extra.
		Intent mIntent = new Intent("com.cn.sendMsg");
		Bundle bundle = new Bundle();
		bundle.putString("SendMsg", msg);
		mIntent.putExtras(bundle);
		sendBroadcast(mIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close the page at once: it returns true, shows a wait dialog and sends F3,
		// and the page closes when the FF reply arrives.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			progressDialog = ProgressDialog.show(
					SwipingCard_tempActivity.this, null, "正在结束交易，请稍候...",
					true, false);
			sendMsgToSo("F3");
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	//结束交易并关闭订单页面
	private void finishPage() {
		// If the order page is still recorded, it gets result code 1 with reason 交易中断 and is
		// finished, and the static reference is cleared so this happens only once.
		YXH_AppConfig.isSucceedPay = false;
		if (VerifyOrderActivity.activity != null) {
			YXH_AppConfig.FailureReasons = "交易中断";
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("FailureReasons", YXH_AppConfig.FailureReasons);
			intent.putExtras(bundle);
			VerifyOrderActivity.activity.setResult(1, intent);
			VerifyOrderActivity.activity.finish();
			VerifyOrderActivity.activity = null;
		}
		// 销毁当前页面
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		//停止读卡线程和刷卡器
		flag = false;
		if (swiper != null) {
			swiper.stopGetCardData();
		}
	}
	/*************************************************************
	* <br>
	* 功能描述: 读SO线程
	*************************************************************/
	class SwipingRunable implements Runnable {
		@Override
		public void run() {
			while (flag) {
				//开启刷卡器
				swiper = new XssSwiper();
				String track = swiper.trackData(-1);
				// 创建Message信息
				Message msg = new Message();
				// what 0 carries the track string and what 1 means no data; both go through
				// mHandler so the views change on the main thread.
				if (track != null) {
					msg.what = 0;
					msg.obj = track;
				} else {
					msg.what = 1;
					msg.obj = track;
				}
				// 发送消息
				mHandler.sendMessage(msg);
			}
		}
	}

	// 处理消息，属性，跳转到输入密码页面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String cardData = (String) msg.obj;
				// The first 48 characters hold track 2 and the rest track 3; each has every f
				// removed and every d turned into D.
				track2 = cardData.substring(0, 48).replace("f", "")
						.replace("d", "D");
				track3 = cardData.substring(48, cardData.length())
						.replace("f", "").replace("d", "D");

				if (track2 == null || track2.length() == 0) {
					tv_swipecardstate
							.setText(getResources()
									.getString(
											MResource.getIdByName(
													getApplication(),
													"string",
													"str_swipecardstate_failure")));
				} else {
					// Splitting the raw data on lowercase d gives the card number before the first
					// separator and the next field in cardIds[1].
					String[] cardIds = cardData.split("d");
					//卡号
					cardId = cardIds[0];
					String cardinfo = cardIds[1];
					if (cardinfo != null) {
						if (cardinfo.length() > 4) {
							// Character 4 of that field follows the four-digit expiry date and is
							// the first service-code digit; 2 or 6 marks a chip card, so the user
							// is told to insert it and the break leaves the switch without moving
							// on.
							String type = cardinfo.substring(4, 5);
							if (type.equalsIgnoreCase("2")
									|| type.equalsIgnoreCase("6")) {
								// 芯片卡
								tv_swipecardstate.setText("此卡为IC卡，请插卡...");
								tv_swipecardstate.setTextSize(20);
								break;
							}
						}
					}
					// 遮盖卡号
					bankNum = getCardNo(cardId);
					// 显示
					tv_BankNum.setText(bankNum);

					// A good magnetic read does not navigate here: it sets isFromXSS and sends F3,
					// and the FF reply opens the password page with the stored track2 and track3.
					progressDialog = ProgressDialog
							.show(SwipingCard_tempActivity.this, null,
									"正在跳转页面，请稍候...", true, false);
					isFromXSS = true;
					sendMsgToSo("F3");
				}
				break;
			case 1:
				// 显示
				tv_swipecardstate.setTextSize(15);
				tv_swipecardstate.setText(getResources().getString(
										MResource.getIdByName(getApplication(),
												"string",
												"str_swipecardstate_failure")));
				break;
			default:
				break;
			}
		};
	};
}
