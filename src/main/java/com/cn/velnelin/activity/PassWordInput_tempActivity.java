/*
 * Collects a bank-card password on a shuffled on-screen keypad, encrypts it, and submits a payment
 * order. In the plain mode, Enter builds the order from the card data passed in and sends it to
 * the server through SubmitPaymentOrderTask. In the 插卡方式 mode, the activity talks in steps over
 * "com.cn.sendMsg" broadcasts, and the replies come back through getMessage. Those replies bring
 * encrypted card data, which is RSA-decrypted and then submitted; the server's answer is relayed
 * back, and a final "FF" picks the result page. The flags declared at the bottom hold the state
 * between these asynchronous steps, and YXH_AppConfig holds the shared success flag and failure
 * text.
 */
package com.cn.velnelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.velnelin.business.SubmitSwipingCardInfotemp_http;
import com.cn.velnelin.model.CreditCardWay;
import com.cn.velnelin.model.PaymentOrder_tempBean;
import com.cn.velnelin.model.SubmitSwipingCardInfoForRes;
import com.cn.velnelin.model.SwipingCard_tempBean;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.BankCardPasswordEncrypt;
import com.cn.velnelin.view.util.MResource;
import com.cn.velnelin.view.util.TRACE;
import com.cn.cyderia.view.util.TripleDesEncode;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.cn.velnelin.view.util.YXH_DateUtil;
import com.cn.velnelin.view.util.YXH_FormatNumber;
import com.garletor.readcard.RsaSafe;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

public class PassWordInput_tempActivity extends BaseAct
{

	private YXH_FormatNumber mFormatNumber;

	/**
	 * Ordinal of a CreditCardWay value taken from the intent (default 0); comparing it to
	 * 插卡方式.ordinal() picks between the broadcast flow and the direct submit everywhere in this
	 * class.
	 */
	private int creditCardWay;

	/**
	 * Card data from the caller's intent, read by nearly every step; the handler overwrites its
	 * track data with the decrypted values before the order is built.
	 */
	private SwipingCard_tempBean mSwipingCardBean;
	/**
	 * Built by GetPaymentOrderBean; GotoSucceedPage reads its trade date, time and key, so success
	 * can only be shown after an order has been built.
	 */
	private PaymentOrder_tempBean mPaymentOrderBean;

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private Button btnDel;
	private Button btnEnter;
	
	private Button btnHome;

	private TextView tvTitle;
	private TextView tvPayAmount;
	private TextView tvBankNum;

	/**
	 * The live Editable behind etPayPw; the keypad edits this object directly, and Enter reads the
	 * password from it.
	 */
	private Editable editable;
	private EditText etPayPw;

	private RelativeLayout rl_tishi;
	
	/**
	 * Created once in setupView; an AsyncTask instance can only be executed once, so a second
	 * GetPaymentOrderBean call on the same activity throws and ends in that method's catch.
	 */
	private SubmitPaymentOrderTask mSubmitPaymentOrderTask;
	private ProgressDialog progressDialog;
	private boolean isReceiver = true;
	private RsaSafe mRsaSafe;
	/**
	 * Card password after BankCardPasswordEncrypt; it is kept here because in the 插卡方式 flow the
	 * order is built later, in the handler, once the card data arrives.
	 */
	private String encryptedpw = "";
	/**
	 * Filled from the server reply and forwarded to the result page; it stays empty if the success
	 * page is reached without it.
	 */
	private String bankInfo = "";
	/**
	 * DES helper keyed with the card bean's deskey, used for the card number, tracks and serial
	 * number; it is created last in onCreate, before any click can use it.
	 */
	private YXH_DES yxhdes;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by name at run time through MResource rather than
		// through generated R constants.
		setContentView(MResource.getIdByName(getApplication(), "layout", "yxh_passwordpage"));
		mSwipingCardBean = (SwipingCard_tempBean) getIntent().getSerializableExtra("SwipingCardBean");
		creditCardWay = getIntent().getIntExtra("CreditCardWay", 0);
		mFormatNumber = new YXH_FormatNumber();
		setupView();
		// The keypad is shuffled once, after setupView has bound the buttons; updateKeyBoard would
		// fail on null buttons if this ran earlier.
		updateKeyBoard();
		setListener();
		yxhdes = new YXH_DES(mSwipingCardBean.getDeskey());
	}

	private void setupView()
	{
		mSubmitPaymentOrderTask = new SubmitPaymentOrderTask();
		btnHome = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "filter"));
		rl_tishi = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rl_tishi"));
		
		// The rl_tishi panel is shown only for 插卡方式 and hidden in the other mode.
		if (creditCardWay == CreditCardWay.插卡方式.ordinal())
		{
			rl_tishi.setVisibility(View.VISIBLE);
		}
		else
		{
			rl_tishi.setVisibility(View.GONE);
		}
		
		btn0 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn0"));
		btn1 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn1"));
		btn2 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn2"));
		btn3 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn3"));
		btn4 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn4"));
		btn5 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn5"));
		btn6 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn6"));
		btn7 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn7"));
		btn8 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn8"));
		btn9 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn9"));
		btnDel = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn_del"));
		btnEnter = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "keyboard_btn_enter"));

		tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "header_title"));
		tvTitle.setText("输入密码");

		tvPayAmount = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_payNum"));
		String amount = mSwipingCardBean.getAmount();
		// A long raw amount string, for example "1234567" with 7 characters, gets a smaller font
		// so that it fits.
		if (amount.length() > 6)
		{
			tvPayAmount.setTextSize(25.0f);
		}
		String strAmount = mFormatNumber.GetAmount(amount);
		tvPayAmount.setText(new StringBuilder(String.valueOf(strAmount)).append(" 元").toString());
		tvBankNum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_bankNum"));
		tvBankNum.setText(mSwipingCardBean.getMixMainaccount());
		etPayPw = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "et_Pw"));
		editable = etPayPw.getEditableText();
		mRsaSafe = new RsaSafe();
	}

	private void setListener()
	{

		// In 插卡方式 the exit is not immediate: "F50" is broadcast and isClickReturn is set, so the
		// later "FF" reply calls finishPage instead of showing the failure page.
		btnHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(creditCardWay == CreditCardWay.插卡方式.ordinal())
				{
					progressDialog = ProgressDialog.show(PassWordInput_tempActivity.this, null, "正在结束交易，请稍候...", true, false);
					isClickReturn = true;
					sendMsgToSo("F50");	
				}else 
				{
					finishPage();
				}
			}
		});
	
		// Each digit key inserts its current label at the cursor, so the shuffled label, not the
		// button's field name, decides which digit is typed.
		btn0.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index0 = etPayPw.getSelectionStart();
				String str0 = btn0.getText().toString();
				editable.insert(index0, str0);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index1 = etPayPw.getSelectionStart();
				String str1 = btn1.getText().toString();
				editable.insert(index1, str1);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index2 = etPayPw.getSelectionStart();
				String str2 = btn2.getText().toString();
				editable.insert(index2, str2);
			}
		});

		btn3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index3 = etPayPw.getSelectionStart();
				String str3 = btn3.getText().toString();
				editable.insert(index3, str3);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index4 = etPayPw.getSelectionStart();
				String str4 = btn4.getText().toString();
				editable.insert(index4, str4);
			}
		});

		btn5.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index5 = etPayPw.getSelectionStart();
				String str5 = btn5.getText().toString();
				editable.insert(index5, str5);
			}
		});

		btn6.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index6 = etPayPw.getSelectionStart();
				String str6 = btn6.getText().toString();
				editable.insert(index6, str6);
			}
		});

		btn7.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index7 = etPayPw.getSelectionStart();
				String str7 = btn7.getText().toString();
				editable.insert(index7, str7);
			}
		});

		btn8.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index8 = etPayPw.getSelectionStart();
				String str8 = btn8.getText().toString();
				editable.insert(index8, str8);
			}
		});

		btn9.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int index9 = etPayPw.getSelectionStart();
				String str9 = btn9.getText().toString();
				editable.insert(index9, str9);
			}
		});

		// Clears the whole entry, not only the last digit.
		btnDel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				editable.clear();
			}
		});

		btnEnter.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String pw = editable.toString();
				// An empty entry and one shorter than six characters get different messages; any
				// length of six or more goes on to encryption.
				if (pw.length() == 0)
				{
					Toast.makeText(PassWordInput_tempActivity.this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
				} else if (pw.length() > 0 && pw.length() < 6)
				{
					Toast.makeText(PassWordInput_tempActivity.this, "密码小于6位，请重新输入", Toast.LENGTH_LONG).show();
				} else
				{
					try
					{
						// The card number is passed along with the password, and the result is
						// stored in encryptedpw for both the direct path and the later handler
						// path.
						encryptedpw = BankCardPasswordEncrypt.GetEncryptPassword(
								mSwipingCardBean.getMainaccount(), pw);
						if (creditCardWay == CreditCardWay.插卡方式.ordinal())
						{
							progressDialog = ProgressDialog.show(PassWordInput_tempActivity.this, null, "努力获取中，请稍候...", true, false);
							// start is only a timestamp for the TRACE elapsed-time logs; it has no
							// effect on the flow.
							start =System.currentTimeMillis();
							// This starts the broadcast exchange; the password is used later, when
							// the "F6" card data comes back through executeInstruction.
							sendMsgToSo("F511");
							
						} 
						else
						{
							progressDialog = ProgressDialog.show(PassWordInput_tempActivity.this, null, "努力获取中，请稍候...", true, false);
							// The plain mode uses the card's main account number where 插卡方式 later
							// uses the decrypted serial number, with input type "021" against
							// "051".
							GetPaymentOrderBean(encryptedpw, mSwipingCardBean.getMainaccount(), "021"); 
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		etPayPw.addTextChangedListener(new TextWatcher()
		{
			int beforeTextLength = 0;
			int onTextLength = 0;
			StringBuffer buffer = new StringBuffer();

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				onTextLength = s.length();
				buffer.append(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				beforeTextLength = s.length();
				if (buffer.length() > 0)
				{
					buffer.delete(0, buffer.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * Dismisses the progress dialog and passes merchant, order, amount, bank info and the order's
	 * date, time and key to PayResult_tempActivity, then closes this page.
	 */
	private void GotoSucceedPage()
	{	
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		Bundle b = new Bundle();
		b.putString("Merid", mSwipingCardBean.getMerid());
		b.putString("Orderno", mSwipingCardBean.getOrderno());
		b.putString("Tradetime", mPaymentOrderBean.getTradetime());
		b.putString("Tradedate", mPaymentOrderBean.getTradedate());
		b.putString("BankInfo", bankInfo);
		b.putString("BankCardNum", mSwipingCardBean.getMixMainaccount());
		b.putString("Amount", mSwipingCardBean.getAmount());
		b.putString("Key", mPaymentOrderBean.getKey());
		Intent mIntent = new Intent(this, PayResult_tempActivity.class);
		mIntent.putExtras(b);
		startActivity(mIntent);
		finish();
	}

	/**
	 * Builds the failure text for TransactionFailure_tempActivity. If decryption did not succeed
	 * and sub holds a code, the code is appended, so msg "交易失败" with sub "1234" becomes "交易失败 (
	 * 1234 )". After a successful decryption the flag is cleared and msg is used unchanged.
	 */
	private void GotoFailPage(String msg)
	{	
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		Bundle b = new Bundle();
		if (!isSuccessfulDecryp)
		{
			if (sub.equals(""))
			{
				b.putString("FailureReasons", msg);
			}
			else
			{
				b.putString("FailureReasons", new StringBuilder(String.valueOf(msg))
						   .append(" ( ").append(sub).append(" )").toString());
			}
		} 
		else
		{
			isSuccessfulDecryp = false;
			b.putString("FailureReasons", msg);
		}
		Intent mIntent = new Intent(this, TransactionFailure_tempActivity.class);
		mIntent.putExtras(b);
		startActivity(mIntent);
		finish();
	}

	private void updateKeyBoard()
	{
		// getRandomNum returns a permutation of 0–9, so each label appears exactly once on the
		// keypad.
		int[] randomNum = getRandomNum();

		btn0.setText(new StringBuilder(String.valueOf(randomNum[0])).toString());
		btn1.setText(new StringBuilder(String.valueOf(randomNum[1])).toString());
		btn2.setText(new StringBuilder(String.valueOf(randomNum[2])).toString());
		btn3.setText(new StringBuilder(String.valueOf(randomNum[3])).toString());
		btn4.setText(new StringBuilder(String.valueOf(randomNum[4])).toString());
		btn5.setText(new StringBuilder(String.valueOf(randomNum[5])).toString());
		btn6.setText(new StringBuilder(String.valueOf(randomNum[6])).toString());
		btn7.setText(new StringBuilder(String.valueOf(randomNum[7])).toString());
		btn8.setText(new StringBuilder(String.valueOf(randomNum[8])).toString());
		btn9.setText(new StringBuilder(String.valueOf(randomNum[9])).toString());
	}

	/**
	 * Fills ten slots with distinct digits by redrawing until an unused one comes up. Unfilled
	 * slots already hold 0, so zero needs its own path: the first time 0 is drawn, isZeroUnique is
	 * cleared and the loop stops, leaving the slot's default 0 in place. Any later 0 is rejected
	 * by the scan, because it matches that slot.
	 */
	private int[] getRandomNum()
	{
		Random random = new SecureRandom();
		int[] data = new int[10];
		int randomData;
		boolean isunique = false;
		boolean isZeroUnique = true;
		for (int i = 0; i < 10; i++)
		{
			boolean flag = true;
			while (flag)
			{
				randomData = random.nextInt(10);
				if (randomData == 0 && isZeroUnique)
				{
					isZeroUnique = false;
					flag = false;
				}

				// isunique ends true only when the scan finds no match, since a match sets it
				// false and breaks; nonzero digits can only match digits that were already placed.
				for (int value : data)
				{
					if (randomData == value)
					{
						isunique = false;
						break;
					} else
					{
						isunique = true;
					}
				}
				if (isunique)
				{
					data[i] = randomData;
					flag = false;
				}
			}
		}
		return data;
	}

	/**
	 * Back behaves like the header button; returning true consumes the key, so the default back
	 * handling never runs for it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(creditCardWay == CreditCardWay.插卡方式.ordinal())
			{
				progressDialog = ProgressDialog
						.show(PassWordInput_tempActivity.this, null, "正在结束交易，请稍候...",true, false);
				isClickReturn = true;
				sendMsgToSo("F50");

			}else 
			{
				finishPage();
			}
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * isReceiver is never cleared in this class, so every message from the base class goes on to
	 * executeInstruction.
	 */
	@Override
	public void getMessage(String message)
	{
		if (isReceiver)
		{
			executeInstruction(message);
		}
	}


	/**
	 * Timestamps used only to log elapsed milliseconds between steps.
	 */
	private long start =0;
	private long end =0;

	/**
	 * Builds the order from the card bean and starts the submit task; any exception before or
	 * during execute sets the global failure state and opens the failure page.
	 */
	private void GetPaymentOrderBean(String encryptedpw, String pansn,String inputType) 
	{
	
		try 
		{
			mPaymentOrderBean = new PaymentOrder_tempBean();
			// The password gets a second layer here: the BankCardPasswordEncrypt output is
			// encrypted again with TripleDesEncode under YXH_AppConfig.key.
			mPaymentOrderBean.setBankcardpwd(TripleDesEncode.DesEncypt(YXH_AppConfig.key,encryptedpw));
			mPaymentOrderBean.setVersion(mSwipingCardBean.getVersion());
			mPaymentOrderBean.setOrderno(mSwipingCardBean.getOrderno());
			mPaymentOrderBean.setMainaccount(yxhdes.getEncString(mSwipingCardBean.getMainaccount()));
			mPaymentOrderBean.setMerid(mSwipingCardBean.getMerid());
			mPaymentOrderBean.setAmount(mSwipingCardBean.getAmount());
			mPaymentOrderBean.setCharset("utf-8");
			mPaymentOrderBean.setSecondtrackdata(yxhdes.getEncString(mSwipingCardBean.getSecondtrackdata()));
			mPaymentOrderBean.setThirdtrackdata(yxhdes.getEncString(mSwipingCardBean.getThirdtrackdata()));
			// Date and time come from the same Date object, so the two fields always describe the
			// same instant.
			Date curDate = new Date(System.currentTimeMillis());
			String strDate = YXH_DateUtil.ConverToString(curDate, "yyyy-MM-dd");
			String strTime = YXH_DateUtil.ConverToString(curDate, "HH:mm:ss");
			mPaymentOrderBean.setTradedate(strDate);
			mPaymentOrderBean.setTradetime(strTime);
			mPaymentOrderBean.setServiceInputType(inputType);
			mPaymentOrderBean.setServicepincode("");
			mPaymentOrderBean.setPersonalPinCode("");
			// pansn is the main account number in the plain mode and the third decrypted field in
			// 插卡方式; both are encrypted with yxhdes.
			mPaymentOrderBean.setCardserialno(yxhdes.getEncString(pansn));
			mPaymentOrderBean.setIctrackdata(mSwipingCardBean.getIctrackdata());
			mPaymentOrderBean.setKey(mSwipingCardBean.getKey());
			mSubmitPaymentOrderTask.execute(mPaymentOrderBean);
		
		} catch (Exception e) 
		{
			e.printStackTrace();
			YXH_AppConfig.isSucceedPay = false;
			YXH_AppConfig.FailureReasons = "交易失败";
			GotoFailPage(YXH_AppConfig.FailureReasons);
		}

	}

	/**
	 * All messages to the other side go out as a broadcast with action "com.cn.sendMsg", with the
	 * command in the "SendMsg" extra.
	 */
	private void sendMsgToSo(String msg)
	{
		Intent mIntent = new Intent("com.cn.sendMsg");
		Bundle b = new Bundle();
		b.putString("SendMsg", msg);
		mIntent.putExtras(b);
		sendBroadcast(mIntent);
	}
	
	/**
	 * 执行SO传过来的指令
	 */
	private void executeInstruction(String instruction) 
	{
		TRACE.d("instruction ："+instruction);
		// Messages without an "F" are ignored; the first two characters are the command and the
		// rest is its payload.
		if (instruction == null || instruction.length() <= 0||!instruction.contains("F"))
		{
			return;
		}
		String prefix = instruction.substring(0,2);
		String icInfo = instruction.substring(2);
		
		// "FF" closes the 插卡方式 exchange. isSuc, set earlier by "F7", chooses the success page.
		// Otherwise a pending return closes the page, and any other case shows the failure page.
		if (prefix.equalsIgnoreCase("FF")) 
		{
			end =System.currentTimeMillis();
			TRACE.d("SO发送过来FF："+(end - start));
			if (creditCardWay == CreditCardWay.插卡方式.ordinal())
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

				if (isSuc)
				{
					YXH_AppConfig.isSucceedPay = true;
					// 说明服务器已返回结果。联机成功
					GotoSucceedPage();
				} else
				{
					YXH_AppConfig.isSucceedPay = false;
					if (isClickReturn)
					{
						isClickReturn = false;
						finishPage();
					} else
					{
						GotoFailPage(YXH_AppConfig.FailureReasons);
					}
				}
			}

		} else if (prefix.equalsIgnoreCase("F6")) 
		{
			
			// Only the first "F6" with a payload is processed; the flag is cleared at once, so
			// repeated "F6" messages cannot start a second decrypt and submit.
			if (icInfo != null && icInfo.length() > 0 && isSendF6ToJason)
			{
				isSendF6ToJason =false;
			    sendMsg(1001, icInfo);
			}
		}  else if (prefix.equalsIgnoreCase("F7")) 
		{
			// Only the exact text "交易批准" (case is ignored) counts as approval. On any other text,
			// the server's failure message is kept if the order was already submitted; otherwise
			// this payload becomes the failure reason.
			if (icInfo.equalsIgnoreCase("交易批准")) 
			{
				isSuc = true;
			} else 
			{
				isSuc = false;
				if (!isSubmitJason) 
				{
					YXH_AppConfig.FailureReasons = icInfo;
				}
			}
			end =System.currentTimeMillis();
			TRACE.d("把联机结果传递给SO："+(end - start));
			start = System.currentTimeMillis();
			// Acknowledges "F7" with "F71" whatever the outcome.
			sendMsgToSo("F71");
		} else if (prefix.equalsIgnoreCase("F0"))
		{
			// "F0" ends the exchange with the fixed reason "通讯失败", without waiting for "FF".
			YXH_AppConfig.isSucceedPay = false;
			YXH_AppConfig.FailureReasons = "通讯失败";
			GotoFailPage(YXH_AppConfig.FailureReasons);

		} else if (prefix.equalsIgnoreCase("F9")) 
		{
			// "F9" is only acknowledged with "F91".
			sendMsgToSo("F91");
		}
	}

	/**
	 * Hands work to mHandler; the payload is attached under "IcInfo" only when it is non-empty.
	 */
	private void sendMsg(int msgID, String msgStr)
	{
		Message msg = new Message();
		msg.what = msgID;
		if (msgStr != null && msgStr.length() > 0)
		{
			Bundle b = new Bundle();
			b.putString("IcInfo", msgStr);
			msg.setData(b);
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * Built at field initialization on the main thread, so handleMessage runs there and can start
	 * the AsyncTask and update dialogs.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1001:
				{
					String icInfo = msg.getData().getString("IcInfo");
					start = System.currentTimeMillis();
					// The payload goes to mRsaSafe.getDecrypt with the key string fixed here; a
					// null or empty result is treated like a failure code.
					String encryptIcInfo = mRsaSafe.getDecrypt("<RSAKeyValue><Modulus>qgcg/XSbK/4/O1m6T33r3L6SnQkphWWsvhP5VKYx6y4R+sl40BKDSB99VsGkRwpQq6bmh5w6DW/QP5yTMRj7PRGS16rRqLE433Zo5o9vjRPQSoFhyK1iG/5AI0HBlqSIzc6RdRiJX/xp6D2Ysky3l15HQ2uKzfkbySmuK6Zut0c=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>", icInfo, icInfo.length());
					end =System.currentTimeMillis();
					TRACE.i("encryptIcInfo=========time:"+(end -start));
					if (encryptIcInfo != null && encryptIcInfo.length() > 0)
					{
						// The first four characters are a status code, kept in sub so that
						// GotoFailPage can show it; only "0000" goes on.
						sub = encryptIcInfo.substring(0, 4);
						TRACE.i("sub"+sub);
						if (sub.equalsIgnoreCase("0000"))
						{
							isSuccessfulDecryp = true;
							// After the status code, the body must hold at least three
							// "#"-separated fields, in the order IC data, second track and serial
							// number.
							String[] strs = encryptIcInfo.substring(4,encryptIcInfo.length()).split("#");
							String icdata = strs[0];
							String track2 = strs[1];
							String pansn = strs[2];
							mSwipingCardBean.setSecondtrackdata(track2);
							mSwipingCardBean.setIctrackdata(icdata);
							end =System.currentTimeMillis();
							TRACE.d("获取联机数据的时间:"+(end -start));
							start = System.currentTimeMillis();
							// Inside this branch the decrypted data replaces the card bean's IC
							// and second-track fields before the order is built, so the submitted
							// order carries them.
							GetPaymentOrderBean(encryptedpw, pansn, "051");
						}else 
						{
							isSuccessfulDecryp = false;
							// Replying "F6" with no code tells the other side that this step
							// failed; the flow then waits for its further replies.
							sendMsgToSo("F6");
						}
					}else 
					{
						isSuccessfulDecryp = false;
						sendMsgToSo("F6");
					}
				}
				break;
				
			}
		}
	};

	/**
	 * Runs the HTTP submit off the main thread and routes the reply in onPostExecute on the main
	 * thread; a null result means the request did not complete.
	 */
	class SubmitPaymentOrderTask extends AsyncTask<PaymentOrder_tempBean, Integer, YXHResultBean<SubmitSwipingCardInfoForRes>>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected YXHResultBean<SubmitSwipingCardInfoForRes> doInBackground(PaymentOrder_tempBean... params)
		{
			YXHResultBean<SubmitSwipingCardInfoForRes> reultForSubmitPaymentOrder = null;
			try
			{
				// Only UnsupportedEncodingException is caught here; the result then stays null and
				// leads to the "连接服务器失败" branch.
				reultForSubmitPaymentOrder = SubmitSwipingCardInfotemp_http.getReultForSubmitPaymentOrder(params[0]);
			} catch (UnsupportedEncodingException e)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.cancel();
				}
				e.printStackTrace();
			}
			return reultForSubmitPaymentOrder;
		}

		@Override
		protected void onPostExecute(YXHResultBean<SubmitSwipingCardInfoForRes> result)
		{
			super.onPostExecute(result);

			if (result != null)
			{
				if (result.isSuccess())
				{
					SubmitSwipingCardInfoForRes submit = result.getInnerResult();
					bankInfo = submit.getBankInfo();
					// In 插卡方式 the reply is not final: the response code is relayed as "F6" plus
					// "00", or as a bare "F6", and the page waits for "F7" and "FF".
					if (creditCardWay == CreditCardWay.插卡方式.ordinal())
					{
						String respCode = submit.getRespCode();
						if (respCode.equalsIgnoreCase("00"))
						{

							// Marks the order as submitted, so a later non-approved "F7" keeps the
							// server's message as the failure reason.
							isSubmitJason = true;
							end =System.currentTimeMillis();
							TRACE.d("把联机数据传递给JASON的时间："+(end -start));
							start = System.currentTimeMillis();
							sendMsgToSo("F6" + respCode);

						} else
						{
							String msg = result.getMsg();
							YXH_AppConfig.FailureReasons = msg;
							end =System.currentTimeMillis();
							TRACE.d("把联机数据传递给JASON的时间："+(end -start));
							start = System.currentTimeMillis();
							sendMsgToSo("F6");
						}
					} else 
					{
						YXH_AppConfig.isSucceedPay = true;
						GotoSucceedPage();
					}

				} else
				{
					// A failed result in 插卡方式 also reads getInnerResult and its respCode, so it
					// expects the inner result to be present.
					isSubmitJason = true;
					String msg = result.getMsg();
					YXH_AppConfig.FailureReasons = msg;
					if (creditCardWay == CreditCardWay.插卡方式.ordinal())
					{
						SubmitSwipingCardInfoForRes submit = result.getInnerResult();
						String respCode = submit.getRespCode();
						if (respCode.equalsIgnoreCase("00"))
						{
							sendMsgToSo("F6" + respCode);
						} else
						{
							sendMsgToSo("F6");
						}
					} else 
					{
						YXH_AppConfig.isSucceedPay = false;
						GotoFailPage(YXH_AppConfig.FailureReasons);
					}
				}
			} else
			{
				// A null result, for example from the caught encoding error, always ends on the
				// failure page.
				YXH_AppConfig.isSucceedPay = false;
				YXH_AppConfig.FailureReasons = "连接服务器失败";
				GotoFailPage(YXH_AppConfig.FailureReasons);
			}
		}
	}

	/**
	 * Ends the whole payment flow. If VerifyOrderActivity is still held, it gets result 2 after a
	 * success, or result 1 with the "中断交易" reason otherwise; it is then finished and its static
	 * reference is cleared, so this runs only once.
	 */
	private void finishPage() 
	{
		YXH_AppConfig.FailureReasons = "中断交易";
		if (VerifyOrderActivity.activity != null)
		{
			// isSucceedPay is reset after it is read, so a later flow does not inherit a success.
			if (YXH_AppConfig.isSucceedPay)
			{
				YXH_AppConfig.isSucceedPay = false;
				VerifyOrderActivity.activity.setResult(2);
			} else
			{
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("FailureReasons", YXH_AppConfig.FailureReasons);
				intent.putExtras(b);
				VerifyOrderActivity.activity.setResult(1, intent);
			}
			VerifyOrderActivity.activity.finish();
			VerifyOrderActivity.activity = null;
		}
		finish();
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a submit that is still running, so that onPostExecute cannot open a result page
		// after this activity is gone.
		if (mSubmitPaymentOrderTask != null
				&& mSubmitPaymentOrderTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mSubmitPaymentOrderTask.cancel(true);
		}
		if(isSubmitJason)
		{
			isSubmitJason = false;
		}
	}

	/**
	 * Set only by "F7"; read when "FF" arrives.
	 */
	private boolean isSuc = false;
	/**
	 * Set by the back or header button in 插卡方式 so that the following "FF" closes the page instead
	 * of showing a failure.
	 */
	private boolean isClickReturn = false;
	private boolean isSubmitJason = false;
	/**
	 * Status code from the last decryption; it stays "" until a decryption returns data.
	 */
	private String sub ="";
	private boolean isSendF6ToJason = true;
    /**
     * True after a "0000" decryption; GotoFailPage then leaves the code out of the message and
     * clears the flag.
     */
    private boolean isSuccessfulDecryp = false;
}
