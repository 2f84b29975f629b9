/*
 * Collects a bank-card PIN on a shuffled on-screen digit pad and submits a card payment. onCreate
 * reads the swiped-card bean from the intent, labels the keys from getRandomNum, and builds a
 * YXH_DES helper from the card's DES key. Enter checks the PIN length and encrypts the PIN, and
 * GetPaymentOrderBean then fills a PaymentOrder_tempBean that SubmitPaymentOrderTask posts in the
 * background. A successful reply only broadcasts a completion instruction, and the screen moves on
 * when getHintMsg later receives the finish text. Failures go straight to the failure page, and
 * both exits close this screen and the earlier screens of the card flow.
 */
package com.cn.velnelin.pos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.velnelin.pos.business.SubmitSwipingCardInfotemp_http;
import com.cn.velnelin.pos.model.BankCardBean;
import com.cn.velnelin.pos.model.PaymentOrder_tempBean;
import com.cn.velnelin.pos.model.SwipingCard_tempBean;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.BankCardPasswordEncrypt;
import com.cn.velnelin.view.util.MResource;
import com.cn.velnelin.view.util.TRACE;
import com.cn.cyderia.view.util.TripleDesEncode;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.cn.velnelin.view.util.YXH_DateUtil;
import com.cn.velnelin.view.util.YXH_FormatNumber;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;

/**
 * 密码输入页面
 * 
 */
public class PassWordInput_tempPOSExActivity extends BaseActivity {

	/**
	 * Live text of etPayPw; the keypad writes into it directly and Enter reads the PIN from it, so
	 * the field is never typed into by a system keyboard here.
	 */
	private Editable editable;

	// 返回按钮
	private Button btnHome;

	// 键盘按钮
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btnDel, btnEnter;

	private EditText etPayPw;

	/**
	 * 支付金额
	 */
	private TextView tvPayAmount;

	/**
	 * 银行卡号
	 */
	private TextView tvBankNum;

	private PaymentOrder_tempBean mPaymentOrderBean;

	/**
	 * Created once in setupView; an AsyncTask instance can execute only once, so each instance of
	 * this screen submits at most one order.
	 */
	private SubmitPaymentOrderTask mSubmitPaymentOrderTask;

	private SwipingCard_tempBean mSwipingCardBean;
	private YXH_FormatNumber mFormatNumber;
	/**
	 * Filled from the successful reply's inner result in onPostExecute, before GotoSucceedPage
	 * passes it on as BankInfo.
	 */
	private String bankInfo = "";
	private TextView tvTitle;
	// 从设备拿去刷卡信息，获取刷卡参数
	private String fromDrive;
	/**
	 * Keyed with the card bean's DES key; encrypts the card number, both track data strings and
	 * the card sequence number of the order.
	 */
	private YXH_DES yxhdes;
	/**
	 * Card sequence number, set only on the IC path of Enter; it stays empty for other cards.
	 */
	private String panSN = "";
	/**
	 * Shared by the task, which opens and cancels it, and by both navigation methods, which
	 * dismiss it if it is still showing.
	 */
	private ProgressDialog progressDialog;// 进度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MResource.getIdByName(getApplication(), "layout",
				"yxh_passwordpage"));
		// Every later step reads this bean, and setupView dereferences it at once, so a missing
		// extra ends in a NullPointerException.
		mSwipingCardBean = (SwipingCard_tempBean) getIntent()
				.getSerializableExtra("SwipingCardBean");
		fromDrive = getIntent().getStringExtra("FromDrive");
		mFormatNumber = new YXH_FormatNumber();
		setupView();
		// Must run after setupView, which looks up the digit buttons this method labels.
		updateKeyBoard();
		setListener();
		// Only used when Enter builds the order, so creating it after the views and listeners is
		// early enough.
		yxhdes = new YXH_DES(mSwipingCardBean.getDeskey());
	}

	private void setupView() {
		mSubmitPaymentOrderTask = new SubmitPaymentOrderTask();// 缴费
		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "filter"));
		btn0 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn0"));
		btn1 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn1"));
		btn2 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn2"));
		btn3 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn3"));
		btn4 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn4"));
		btn5 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn5"));
		btn6 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn6"));
		btn7 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn7"));
		btn8 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn8"));
		btn9 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn9"));
		btnDel = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn_del"));
		btnEnter = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "keyboard_btn_enter"));
		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "header_title"));
		tvTitle.setText("输入密码");
		tvPayAmount = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_payNum"));
		String amount = mSwipingCardBean.getAmount();
		// Amounts longer than six characters get a smaller font; for example "1234567" is shown at
		// size 25, while "123456" keeps the layout size.
		if (amount.length() > 6) {
			tvPayAmount.setTextSize(25);
		}
		String strAmount=mFormatNumber.GetAmount(amount);
		
		tvPayAmount.setText(strAmount + " 元");
		tvBankNum = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_bankNum"));

		// The screen shows getMixMainaccount, while the order and the PIN encryption use
		// getMainaccount.
		tvBankNum.setText(mSwipingCardBean.getMixMainaccount());
		etPayPw = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "et_Pw"));
		editable = etPayPw.getEditableText();

	}

	private void setListener() {
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each digit key inserts its current label, not a fixed digit, at the cursor, so
				// the shuffled layout decides what is typed; if btn0 shows 7, pressing it inserts
				// "7".
				int index0 = etPayPw.getSelectionStart();
				String str0 = btn0.getText().toString();
				editable.insert(index0, str0);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index1 = etPayPw.getSelectionStart();
				String str1 = btn1.getText().toString();
				editable.insert(index1, str1);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index2 = etPayPw.getSelectionStart();
				String str2 = btn2.getText().toString();
				editable.insert(index2, str2);
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index3 = etPayPw.getSelectionStart();
				String str3 = btn3.getText().toString();
				editable.insert(index3, str3);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index4 = etPayPw.getSelectionStart();
				String str4 = btn4.getText().toString();
				editable.insert(index4, str4);
			}
		});

		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index5 = etPayPw.getSelectionStart();
				String str5 = btn5.getText().toString();
				editable.insert(index5, str5);
			}
		});

		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index6 = etPayPw.getSelectionStart();
				String str6 = btn6.getText().toString();
				editable.insert(index6, str6);
			}
		});

		btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index7 = etPayPw.getSelectionStart();
				String str7 = btn7.getText().toString();
				editable.insert(index7, str7);
			}
		});

		btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index8 = etPayPw.getSelectionStart();
				String str8 = btn8.getText().toString();
				editable.insert(index8, str8);
			}
		});

		btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index9 = etPayPw.getSelectionStart();
				String str9 = btn9.getText().toString();
				editable.insert(index9, str9);
			}
		});

		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete wipes the whole entry rather than the last digit.
				editable.clear();
			}
		});

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pw = editable.toString();
				TRACE.d("fromDrive: "+fromDrive);
				if (pw.length() == 0) {
					Toast.makeText(PassWordInput_tempPOSExActivity.this, "密码不能为空，请输入密码",
							Toast.LENGTH_LONG).show();
					return;
				} else if (pw.length() > 0 && pw.length() < 6) {
					Toast.makeText(PassWordInput_tempPOSExActivity.this, "密码小于6位，请重新输入",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The plain PIN goes with the full card number to BankCardPasswordEncrypt, and the
				// result is encrypted once more in GetPaymentOrderBean.
				String encryptedpw = BankCardPasswordEncrypt.GetEncryptPassword(
						mSwipingCardBean.getMainaccount(), pw);
				// An IsFromIC value of 0 sends input type 021 with an empty sequence number; any
				// other value sends 051 with the card's sequence number.
				if (mSwipingCardBean.getIsFromIC() == 0) // 非IC
				{

					GetPaymentOrderBean(encryptedpw, "", "021");
				} else // IC
				{
					panSN = mSwipingCardBean.getCardSquNo();
					GetPaymentOrderBean(encryptedpw, panSN, "051");
				}

			}
		});

		etPayPw.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			StringBuffer buffer = new StringBuffer();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();
				buffer.append(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void updateKeyBoard() {
		int[] randomNum = getRandomNum();
		btn0.setText(randomNum[0] + "");
		btn1.setText(randomNum[1] + "");
		btn2.setText(randomNum[2] + "");
		btn3.setText(randomNum[3] + "");
		btn4.setText(randomNum[4] + "");
		btn5.setText(randomNum[5] + "");
		btn6.setText(randomNum[6] + "");
		btn7.setText(randomNum[7] + "");
		btn8.setText(randomNum[8] + "");
		btn9.setText(randomNum[9] + "");
	}

	/**
	 * 生成0-9的随机排列；数组初始值为0，第一次抽到0时直接保留该位的0
	 */
	private int[] getRandomNum() {

		// data starts as ten zeros, so a drawn 0 always matches an entry and is never stored by
		// the uniqueness check; instead the first 0 drawn ends the while loop and leaves that
		// slot's default 0, and later zeros are simply redrawn.
		Random random = new Random();
		int[] data = new int[10];
		boolean isnotsame = false;
		boolean iszero = true;
		for (int i = 0; i < 10; i++) {
			boolean isbreak = true;
			while (isbreak) {
				int x = random.nextInt(10);
				if (x == 0 && iszero) {
					iszero = false;
					isbreak = false;
				}
				// isnotsame ends true only when x differs from every entry, so each nonzero digit
				// is stored once; with one kept 0, the ten slots hold 0 to 9 exactly once. Draws
				// 3, 0, 7 give slot 0 = 3, slot 1 = 0, slot 2 = 7.
				for (int c : data) {
					if (x == c) {
						isnotsame = false;
						break;
					} else
						isnotsame = true;
				}
				if (isnotsame) {
					data[i] = x;
					break;
				}
			}
		}
		return data;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 通过输入密码，支付订单对象去提交订单
	 * 
	 * @param encryptedpw
	 * @param pansn
	 * @param inputType
	 */
	private void GetPaymentOrderBean(String encryptedpw, String pansn,
			String inputType) {
		try {
			mPaymentOrderBean = new PaymentOrder_tempBean();

			// The already encrypted PIN is encrypted again with TripleDesEncode under the app-wide
			// YXH_AppConfig.key, unlike the card data, which uses the card's own key.
			mPaymentOrderBean.setBankcardpwd(TripleDesEncode.DesEncypt(
					YXH_AppConfig.key, encryptedpw));
			mPaymentOrderBean.setVersion(mSwipingCardBean.getVersion());// 版本号
			mPaymentOrderBean.setOrderno(mSwipingCardBean.getOrderno());// 缴费订单号
			// Card number, track data and sequence number all go out under yxhdes, while amount,
			// merchant and order number are sent as read from the card bean.
			mPaymentOrderBean.setMainaccount(yxhdes.getEncString(mSwipingCardBean
					.getMainaccount()));
			mPaymentOrderBean.setMerid(mSwipingCardBean.getMerid());// 商户id
			mPaymentOrderBean.setAmount(mSwipingCardBean.getAmount()); // 支付金额
			mPaymentOrderBean.setCharset("utf-8");// 编码
			// 获取加密后的第二磁道和第三磁道数据
			mPaymentOrderBean.setSecondtrackdata(yxhdes.getEncString(mSwipingCardBean
					.getSecondtrackdata()));
			mPaymentOrderBean.setThirdtrackdata(yxhdes.getEncString(mSwipingCardBean
					.getThirdtrackdata()));
			// 获取当前的交易日期和交易时间
			Date curDate = new Date(System.currentTimeMillis());
			// Date and time are both taken from one Date, so they always describe the same
			// instant; the success page later shows these stored values.
			String strDate = YXH_DateUtil.ConverToString(curDate, "yyyy-MM-dd");
			String strTime = YXH_DateUtil.ConverToString(curDate, "HH:mm:ss");
			mPaymentOrderBean.setTradedate(strDate);// 交易日期
			mPaymentOrderBean.setTradetime(strTime);// 交易时间
			mPaymentOrderBean.setServiceInputType(inputType);
			mPaymentOrderBean.setServicepincode("");
			mPaymentOrderBean.setPersonalPinCode("");

			// For non-IC cards pansn is empty, and that empty string is still passed through
			// yxhdes.
			mPaymentOrderBean.setCardserialno(yxhdes.getEncString(pansn)); // IC卡序列号
			mPaymentOrderBean.setIctrackdata(mSwipingCardBean.getIctrackdata());// IC	

			mPaymentOrderBean.setKey(mSwipingCardBean.getKey());// 设备ID加密后的值

			// Any exception while building the bean skips execute, so no dialog appears and the
			// screen stays open for another try.
			mSubmitPaymentOrderTask.execute(mPaymentOrderBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void GotoSucceedPage() 
	{
		// The dialog is normally already cancelled in onPostExecute; the check covers reaching
		// here while it is still shown.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();;
		Bundle b = new Bundle();
		b.putString("Merid", mSwipingCardBean.getMerid());
		b.putString("Orderno", mSwipingCardBean.getOrderno());
		b.putString("Tradetime", mPaymentOrderBean.getTradetime());
		b.putString("Tradedate", mPaymentOrderBean.getTradedate());
		b.putString("BankInfo", bankInfo);
		b.putString("BankCardNum", mSwipingCardBean.getMixMainaccount());
		b.putString("Amount", mSwipingCardBean.getAmount());
		b.putString("Key", mPaymentOrderBean.getKey());
		Intent mIntent = new Intent(PassWordInput_tempPOSExActivity.this,
				PayResult_tempActivity.class);
		mIntent.putExtras(b);
		startActivity(mIntent);
		finish();
		// Earlier screens of the flow are closed through their static references so that back does
		// not return into a finished payment; only the order-details reference is reset to null
		// here.
		if (SwipingCard_tempActivity.mSwipingCardActivity != null) {
			SwipingCard_tempActivity.mSwipingCardActivity.finish();
		}

		if (QposExActivity.mQposExActivity != null) {
			QposExActivity.mQposExActivity.finish();
		}
		if (ConsumptionOrderDetails_tempActivity.mActivity != null) {
			ConsumptionOrderDetails_tempActivity.mActivity.finish();
			ConsumptionOrderDetails_tempActivity.mActivity = null;
		}

	}

	private void GotoFailPage(String msg) {
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();;
		Bundle b = new Bundle();
		// The failure page gets only the reason text; no card or order details are passed.
		b.putString("FailureReasons", msg);
		Intent mIntent = new Intent(PassWordInput_tempPOSExActivity.this,
				TransactionFailure_tempActivity.class);
		mIntent.putExtras(b);
		startActivity(mIntent);
		finish();
		// Same clean-up as the success path, so either outcome leaves none of the card-flow
		// screens open.
		if (SwipingCard_tempActivity.mSwipingCardActivity != null) {
			SwipingCard_tempActivity.mSwipingCardActivity.finish();
		}

		if (QposExActivity.mQposExActivity != null) {
			QposExActivity.mQposExActivity.finish();
		}
		if (ConsumptionOrderDetails_tempActivity.mActivity != null) {
			ConsumptionOrderDetails_tempActivity.mActivity.finish();
			ConsumptionOrderDetails_tempActivity.mActivity = null;
		}

	}

	/**
	 * 提交支付订单
	 * 
	 * 
	 */
	class SubmitPaymentOrderTask extends
			AsyncTask<PaymentOrder_tempBean, Integer, YXHResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 提交支付的时候显示加载框
			progressDialog = ProgressDialog.show(PassWordInput_tempPOSExActivity.this, null,
					"努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXHResultBean<String> doInBackground(PaymentOrder_tempBean... params) {
			YXHResultBean<String> reultForSubmitPaymentOrder = null;
			try {

				// Only UnsupportedEncodingException is caught; in that case null is returned,
				// which onPostExecute reports as a failed server connection.
				reultForSubmitPaymentOrder = SubmitSwipingCardInfotemp_http
						.getReultForSubmitPaymentOrder(params[0]);
			} catch (UnsupportedEncodingException e) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
				e.printStackTrace();
			}
			return reultForSubmitPaymentOrder;
		}

		@Override
		protected void onPostExecute(YXHResultBean<String> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();
			if (result != null) {

				// Success does not open the result page directly: it keeps the bank info and
				// broadcasts the complete instruction, and the page opens only once getHintMsg
				// receives the completion text.
				if (result.isSuccess()) {
					bankInfo = result.getInnerResult();
					sendMsgToService("complete","complete");

				} else {
					/**
					 * 弹出提示框
					 */
					String msg = result.getMsg();
					GotoFailPage(msg);
				}

			} else {
				// A null result, whether from the request or from the caught exception, is shown
				// as this connection message.
				String msg = "连接服务器失败";
				GotoFailPage(msg);
			}

		}

	}

	private void sendMsgToService(String msg,String value) {
		// Broadcast with the action com.cn.actToSer, carrying the instruction in Instruct and its
		// value in content.
		Intent mIntent = new Intent("com.cn.actToSer");
		mIntent.putExtra("Instruct", msg);
		mIntent.putExtra("content", value);
		sendBroadcast(mIntent);
	}

	@Override
	public void getHintMsg(String msg) {
		// Any other message is ignored, so this exact text is the only way to reach the success
		// page.
		if(msg.equals("交易完成"))
			GotoSucceedPage();
		
	}

	@Override
	public void getBankCardBean(BankCardBean bean) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
