/*
 * Runs an amount-entry payment screen. On start, and on most returns to it, the screen asks
 * AddBillOrderBusiness for an order number and keeps it in orderno only when the account checks
 * pass. A custom on-screen keypad writes into the amount field's Editable, and a text watcher
 * trims the text to two decimals. The pay key checks the amount, picks a purchase category by
 * range, and runs SelectDelayTask with orderno, amount and delayType; on success it hands off to
 * PayTool.QdbPay. Results come back through onActivityResult, which clears the field and may open
 * OrderGatheringSuccessActivity.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.AddBillOrderBusiness;
import com.cn.cyderia.entities.AppType;
import com.cn.cyderia.entities.BindBankstatus;
import com.cn.cyderia.entities.DelayType;
import com.cn.cyderia.entities.PayerType;
import com.cn.cyderia.model.BillOrderNoModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.cyderia.view.util.PayTool;
import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class YXH_ToCashActivity extends Activity {

	/**
	 * Screen size is read once in onCreate; showDialog and DialogUtil.Two_ButtonDialog size their
	 * dialogs from these values.
	 */
	private int screenWidth;
	private int screenHeight;
	private EditText edittext;
	/**
	 * Set to the current activity in onCreate, so it points to the most recently created instance.
	 */
	public static Activity instance = null;

	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;

	/**
	 * Last parsed amount. The pay handler sets it, and SelectDelayTask.onPostExecute reads it
	 * again when it starts payment, so the value passed to the server and the value paid come from
	 * the same field.
	 */
	private double amount = 0;

	// 是否是T1的交易
	private int delayType = DelayType.延时一天.ordinal();
	// 通道路由
	private int payerType = PayerType.钱袋宝通道.ordinal();

	/**
	 * Set by the pay handler to one of three category labels chosen by amount, then passed to
	 * PayTool.QdbPay.
	 */
	private String selectedType;// 消费类型
	/**
	 * Null while an order-number request runs or after a failed account check; the pay key refuses
	 * to go on while it is empty.
	 */
	private String orderno;// 交易流水号
	private String amountStr;

	/**
	 * Shared by both tasks; each onPostExecute dismisses whatever dialog is stored here at that
	 * moment.
	 */
	private ProgressDialog progressDialog;

	private TextView tocashno;

	private Button btndot;

	private AlertDialog hintDialog;
	// 编辑键盘上数字按键
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btnDel, btnEnter;

	/**
	 * The amount field's own Editable, so keypad inserts and deletes change the field directly and
	 * fire its TextWatcher.
	 */
	private Editable editable;
	// 删除元汉字
	private LinearLayout ll_yuanDel;

	private CheckBox cb_T0, cb_T1;

	private AlertDialog choiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yxhtocash);

		// 获取屏幕宽高
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		instance = this;
		// Views must be looked up before setListener attaches handlers to them; the order-number
		// request starts only after both.
		setupView();
		setListener();
		// 获取订单号
		new OrderNoTask().execute(payerType + "", AppType.微迪App.ordinal()
				+ "");
	}

	// 获取页面组件
	private void setupView() {

		tocashno = (TextView) this.findViewById(R.id.yxh_tocashno);

		btnHome = (ImageView) this.findViewById(R.id.yt_home);
		btnRight = (Button) this.findViewById(R.id.yt_RightBtn);
		btnRight.setText("订单明细");
		tvTitle = (TextView) this.findViewById(R.id.yt_header_title);
		tvTitle.setText("订单支付");

		btndot = (Button) this.findViewById(R.id.yxh_keyboard_dot);
		btn0 = (Button) this.findViewById(R.id.yxh_keyboard_btn0);
		btn1 = (Button) this.findViewById(R.id.yxh_keyboard_btn1);
		btn2 = (Button) this.findViewById(R.id.yxh_keyboard_btn2);
		btn3 = (Button) this.findViewById(R.id.yxh_keyboard_btn3);
		btn4 = (Button) this.findViewById(R.id.yxh_keyboard_btn4);
		btn5 = (Button) this.findViewById(R.id.yxh_keyboard_btn5);
		btn6 = (Button) this.findViewById(R.id.yxh_keyboard_btn6);
		btn7 = (Button) this.findViewById(R.id.yxh_keyboard_btn7);
		btn8 = (Button) this.findViewById(R.id.yxh_keyboard_btn8);
		btn9 = (Button) this.findViewById(R.id.yxh_keyboard_btn9);

		btnDel = (Button) this.findViewById(R.id.btnDel);
		btnEnter = (Button) this.findViewById(R.id.yxh_keyboard_btn_enter);

		// 删除元
		ll_yuanDel = (LinearLayout) this.findViewById(R.id.ll_yuanDel);
		ll_yuanDel.setVisibility(View.GONE);// 默认隐藏

		edittext = (EditText) this.findViewById(R.id.yxh_tocashmoney);// 输入金额框
		editable = edittext.getEditableText();// 获取Editable的实例

	}

	// 开启监听
	private void setListener() {
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each digit key inserts its own label at the cursor position instead of appending, so
		// digits can be typed in the middle of the amount.
		btn0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn0.getText().toString();
				editable.insert(index, str);
			}
		});

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn1.getText().toString();
				editable.insert(index, str);

			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn2.getText().toString();
				editable.insert(index, str);

			}
		});

		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn3.getText().toString();
				editable.insert(index, str);

			}
		});

		btn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn4.getText().toString();
				editable.insert(index, str);

			}
		});

		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn5.getText().toString();
				editable.insert(index, str);

			}
		});

		btn6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn6.getText().toString();
				editable.insert(index, str);

			}
		});

		btn7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn7.getText().toString();
				editable.insert(index, str);

			}
		});

		btn8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn8.getText().toString();
				editable.insert(index, str);

			}
		});

		btn9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = edittext.getSelectionStart();
				String str = btn9.getText().toString();
				editable.insert(index, str);

			}
		});

		btndot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断edittext是否为空，如果为空或已有小数点，点击无效；否则可以点击
				String str = editable.toString();
				// The dot is accepted only when the field has text and no dot yet. For example, an
				// empty field ignores it, and with 12 and the cursor at the end it gives 12.
				if (str != null && (str.length() != 0) && !str.contains(".")) {

					int indexdot = edittext.getSelectionStart();
					String strdot = ".";
					editable.insert(indexdot, strdot);

				}

			}
		});

		// 删除键
		btnDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int index = edittext.getSelectionStart();
					// Removes the character before the cursor. With the cursor at position 0 the
					// range starts at -1, the call throws, and the catch leaves the text
					// unchanged.
					editable.delete(index - 1, index);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 支付按钮
		btnEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断输入的金额是否符合要求
				amountStr = editable.toString();
				// Checks run in order: empty text, missing order number, unparsable text, then the
				// amount limits. Each failing check stops at a toast.
				if (TextUtils.isEmpty(amountStr) || "".equals(amountStr)) {

					Toast.makeText(YXH_ToCashActivity.this, "请输入金额！！", Toast.LENGTH_SHORT).show();

				} else if (TextUtils.isEmpty(orderno)) {

					Toast.makeText(YXH_ToCashActivity.this, "未获取到订单号，请稍后重试", Toast.LENGTH_SHORT).show();

				} else {

					try {
						// If parsing fails, the field is still cleared and the handler returns
						// before any limit check.
						amount = Double.parseDouble(amountStr);
					} catch (NumberFormatException e) {
						Toast.makeText(YXH_ToCashActivity.this, "请输入金额！！", Toast.LENGTH_SHORT).show();
						editable.clear();
						return;
					}
					// The upper bound includes 500000 itself: 500000 is rejected and 499999.99
					// goes on.
					if (amount >= 500000) {

						Toast.makeText(YXH_ToCashActivity.this,
								"交易金额不能超过50万（含50万），请重新输入", Toast.LENGTH_SHORT).show();
						editable.clear();

					} // 非特权……小于10元，不让交易
					else if (!YXH_AppConfig.isSpecialNum() && amount < 10) {
						// Users for whom YXH_AppConfig.isSpecialNum() is false are stopped below
						// 10, for example at 9.5; other users fall through to the under-100
						// branch.
						Toast.makeText(YXH_ToCashActivity.this, "最小金额为10元，请重新输入金额！",
								Toast.LENGTH_SHORT).show();
						editable.clear();
						return;

					} else if (amount < 100) {

						// Amounts below 100 need confirmation first. Cancel only closes the
						// dialog, and the entered amount stays.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								YXH_ToCashActivity.this);
						builder.setCancelable(false);
						builder.setTitle("提示");
						builder.setMessage("您当前收款金额低于100元，系统将不予结算，累积至100元后，系统将采用T+1方式结算.");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();
										// Confirming sends the same request as the range branches
										// below and uses the first category.
										selectedType = "办公用具采购";
										new SelectDelayTask()
												.execute(orderno, amount + "",
														delayType + "");
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();

									}
								});
						Dialog noticeDialog = builder.create();
						noticeDialog.show();

					}

					else if (amount >= 0 && amount < 5000) {

						// Reached only for 100 up to below 5000, because smaller amounts were
						// caught above; for example, 300 uses the first category.
						selectedType = "办公用具采购";
						new SelectDelayTask().execute(orderno, amount + "",
								delayType + "");
					} else if (amount >= 5000 && amount < 20000) {
						// For example, 5000 and 19999.99 both use the second category.
						selectedType = "电子产品购买";
						new SelectDelayTask().execute(orderno, amount + "",
								delayType + "");

					} else if (amount >= 20000) {
						// Covers 20000 up to below 500000, since larger amounts were rejected
						// first.
						selectedType = "高端商务礼品购买";
						new SelectDelayTask().execute(orderno, amount + "",
								delayType + "");

					}

				}
			}
		});

		/* 监听edittext金额内容改变的情况 */
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 金额内容的改变

			@Override
			public void afterTextChanged(Editable s) {

				// Runs after every change, including keypad inserts and the trim below; the
				// deletion it makes calls this method once more.
				String editString = s.toString();

				// 如果金额输入框内容为空,将删除元一致隐藏
				if (editString == null || editString.length() == 0) {
					ll_yuanDel.setVisibility(View.GONE);
				} else {// 显示 删除元布局

					ll_yuanDel.setVisibility(View.VISIBLE);
					// 获取小数点的位置
					int posDot = editString.indexOf(".");

					// A dot at index 0 is handled the same as no dot, so no decimal trimming
					// happens then.
					if (posDot <= 0) { // 如果没有小数点，继续

					} else {

						// 小数点后最多保留两位
						if (editString.length() - posDot - 1 > 2) {

							// Drops only the third decimal digit. For 12.345, posDot is 2 and the
							// length is 6, so 6-2-1 is 3 and index 5 is removed, leaving 12.34.
							// Each keypad press adds one character, so one removal is enough.
							s.delete(posDot + 3, posDot + 4);

						}

					}

				}

			}
		});

		// 订单明细按钮
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the order list screen. onRestart checks YXH_AppConfig.IsFromOrderDetails
				// to decide whether a new order number is needed on return.
				Intent mIntent = new Intent(getApplicationContext(),
						Temp_OGDetailActivity.class);
				startActivity(mIntent);

			}
		});

	}

	// 当界面从后台或其他的activity跳转到当前activity时，显示一个新的流水号，同时清空金额输入框
	protected void onRestart() {

		// Each return to this screen clears the amount. A fresh order number is requested unless
		// IsFromOrderDetails is set; in that case the flag is reset and the current number is
		// kept.
		super.onRestart();

		// 清空金额框
		editable.clear();

		if (!YXH_AppConfig.IsFromOrderDetails) {
			new OrderNoTask().execute(payerType + "", AppType.微迪App.ordinal()
					+ "");
		} else {
			YXH_AppConfig.IsFromOrderDetails = false;
		}

	}

	/**
	 * 获取订单流水号
	 */
	private class OrderNoTask extends
			AsyncTask<String, Integer, YXH_ResultBean<BillOrderNoModel>> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Clearing orderno first means the pay key is refused until this request succeeds;
			// this progress dialog can be cancelled.
			orderno = null;
			progressDialog = ProgressDialog.show(YXH_ToCashActivity.this, null,
					"正在努力提交信息，请稍候...", true, true);

		}

		@Override
		protected YXH_ResultBean<BillOrderNoModel> doInBackground(
				String... params) {

			// Params are the payer type and app type ordinals as strings, in that order.
			String payerType = params[0];
			String appType = params[1];

			YXH_ResultBean<BillOrderNoModel> bean;
			try {

				bean = AddBillOrderBusiness.getOrderNo(
						getApplicationContext(), User.getUserPhone(),
						payerType, appType);

			} catch (Exception e) {
				// Any exception becomes a failed result with a connection message, so a failure
				// reaches onPostExecute as an ordinary failed result.
				e.printStackTrace();
				bean = new YXH_ResultBean<BillOrderNoModel>();
				bean.setSuccess(false);
				bean.setMsg("连接服务器失败");
			}

			return bean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<BillOrderNoModel> result) {

			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The first matching card status decides the message. Permission is checked only when
			// the card status matches none of the three.
			if (result.isSuccess()) { // 成功返回

				BillOrderNoModel model = result.getInnerResult();

				int bindBankStatus = model.isBankAccount();

				boolean isPemission = model.isPermissions();

				// 获取银行卡状态
				if (bindBankStatus == BindBankstatus.银行卡正在审核中.ordinal()) {

					// showDialog closes this activity when its button is pressed.
					showDialog("抱歉,您的银行卡还在审核中，请耐心等待....");
				} else if (bindBankStatus == BindBankstatus.银行卡审核失败.ordinal()) {

					// The target activity's class name is handed as a string to
					// DialogUtil.Two_ButtonDialog, together with the screen size.
					DialogUtil.Two_ButtonDialog(YXH_ToCashActivity.this,
							"抱歉,您的银行卡审核失败,请确认后重新提交....",
							"com.cn.cyderia.activity.BindBankCardActivity",
							screenWidth, screenHeight);

				} else if (bindBankStatus == BindBankstatus.银行卡未绑定.ordinal()) {

					DialogUtil.Two_ButtonDialog(YXH_ToCashActivity.this,
							"抱歉,您还未绑定银行卡,请先绑定银行卡....",
							"com.cn.cyderia.activity.BindBankCardActivity",
							screenWidth, screenHeight);

				} else if (!isPemission) {

					DialogUtil.Two_ButtonDialog(YXH_ToCashActivity.this,
							"抱歉,您还未开通快捷支付服务,马上开通....",
							"com.cn.cyderia.activity.GatheringRightActivity",
							screenWidth, screenHeight);
				} else { // 如果订单号获取成功

					// orderno is assigned only when the bank card checks and the permission check
					// all pass. Otherwise it stays null, as cleared when the request starts, and
					// the pay key does not proceed.
					orderno = model.getOrderNo();
					tocashno.setText(orderno);

				}

			} else {

				// A failed request, including the connection-failure result built in
				// doInBackground, also ends in showDialog.
				showDialog(result.getMsg());
			}

		}
	}

	/**
	 * 选择延时.
	 */
	private class SelectDelayTask extends
			AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike in OrderNoTask, this progress dialog cannot be cancelled, so it stays until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(YXH_ToCashActivity.this, null,
					"正在努力提交信息，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {

			// Params follow the execute calls in the pay handler: order number, amount as text,
			// delay type.
			String ordernum, price, delayType;
			ordernum = params[0];
			price = params[1];
			delayType = params[2];

			YXH_ResultBean<String> bean;
			try {

				// Exceptions become a failed result with the same connection message used by
				// OrderNoTask.
				bean = AddBillOrderBusiness.SelectDelay(
						getApplicationContext(), ordernum, price, delayType);

			} catch (Exception e) {
				e.printStackTrace();
				bean = new YXH_ResultBean<String>();
				bean.setSuccess(false);
				bean.setMsg("连接服务器失败");
			}
			return bean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.isSuccess()) {

				// Payment starts only after this step succeeds. It uses the amount, order number
				// and category saved before the task ran.
				PayTool.QdbPay(YXH_ToCashActivity.this,
						"com.prilalix.qdpayplugin.QDPayPluginActivity", amount
								+ "", orderno, selectedType,
						YXH_AppConfig.getOGURL());

			} else {

				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), result.getMsg(), 0)
						.show();
			}
		}
	}

	/**
	 * For request code 1, result code 1 only clears the amount, and result code 2 clears it and
	 * opens OrderGatheringSuccessActivity. Request code 0 reads a JSON string from the response
	 * extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1:
			if (resultCode == 1) {

				editable.clear();

			} else if (resultCode == 2) {

				Intent intent = new Intent(YXH_ToCashActivity.this,
						OrderGatheringSuccessActivity.class);

				editable.clear();
				startActivity(intent);

			}
			break;
		case 0:

			try {

				editable.clear();

				// The field is cleared before parsing, so it is empty even when the JSON is
				// invalid; a JSONException is caught and printed.
				String result = data.getExtras().getString("response");

				JSONObject response = new JSONObject(result);

				String rescode = response.getString("rescode");
				// Only rescode 1 opens the success screen; any other value leaves the user on this
				// screen with an empty field.
				if (rescode.equals("1")) {

					Intent intent = new Intent(YXH_ToCashActivity.this,
							OrderGatheringSuccessActivity.class);

					startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:

			break;

		}

	}

	// 弹出提示信息对话框，关闭时结束当前界面
	private void showDialog(String msg) {
		// The custom layout is set on the dialog's Window after show(), and the text and button
		// are then found through that Window.
		hintDialog = new AlertDialog.Builder(YXH_ToCashActivity.this).create();
		hintDialog.setCanceledOnTouchOutside(false);
		hintDialog.show();
		Window window = hintDialog.getWindow();

		window.setContentView(R.layout.dialog_norealname);

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// 设置窗口弹出位置
		lp.x = 0;
		lp.y = 0;
		// The dialog is 4/5 of the screen width and 1/3 of its height; for example, 1080 by 1920
		// gives 864 by 640.
		lp.width = screenWidth * 4 / 5;
		lp.height = screenHeight * 1 / 3;
		window.setAttributes(lp);
		TextView rnStatus = (TextView) window
				.findViewById(R.id.tv_isRealName);
		rnStatus.setText(msg);

		Button btnCancel = (Button) window.findViewById(R.id.btnDialogCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closing the dialog also finishes the activity, and
				// setCanceledOnTouchOutside(false) keeps an outside touch from closing it without
				// this step.
				hintDialog.dismiss();
				finish();

			}
		});
	}

}
