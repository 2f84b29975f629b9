/*
 * Lets the user send a red packet to the recipients carried by the SendMoneyModel in the "model"
 * extra. The amount typed is per person, and a TextWatcher shows that amount times getNum() as a
 * live total. On send, judgeStr validates the input, and the model receives two-decimal per-person
 * and total amounts plus a message, with a default greeting when blank. A confirmation dialog then
 * starts SendMoneyTask, which signs the fields with MD5 and posts a SendMoney request. On
 * IsSuccess it opens QHBListActivity; the isClick flag keeps a second send from starting while one
 * is in flight.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.SendMoneyModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParentMoneyActivity extends BaseActivity {

	public static ParentMoneyActivity instance = null;

	@ViewInject(R.id.header_title)
	private TextView header_title;

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;

	@ViewInject(R.id.ed_contant)
	private EditText ed_contant;

	@ViewInject(R.id.et_money)
	private EditText et_money;

	@ViewInject(R.id.tv_num)
	private TextView tv_num;

	@ViewInject(R.id.tv_money)
	private TextView tv_money;

	@ViewInject(R.id.bt_send)
	private Button bt_send;

	/**
	 * True only while no send is running; cleared on confirm and in onPreExecute, and set back in
	 * onPostExecute.
	 */
	private boolean isClick = true;// 默认可以点击

	/**
	 * Captured in initView and used to size the confirmation dialog.
	 */
	private int screenWidth;
	private int screenHeight;

	private SendMoneyModel sendMoneyModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXH_AppConfig.IsExScreen()) {
			setLayout(this, R.layout.aty_parent_money);
		} else {
			setLayout(this, R.layout.aty_parent_money_ex);
		}
		instance = this;
		initView();
	}

	private void initView() {
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		backtrack.setVisibility(View.VISIBLE);
		header_title.setVisibility(View.VISIBLE);

		header_title.setText("发红包");

		// The model must be present, because its getNum() feeds the count label and both totals.
		sendMoneyModel = (SendMoneyModel) getIntent().getSerializableExtra(
				"model");
		tv_num.setText(sendMoneyModel.getNum() + "");

		et_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input leaves the total label showing its previous value.
				String tmepfloat = et_money.getText().toString().trim();
				if (tmepfloat.length() > 0) {
					if (!judgeStr(tmepfloat)) {
						tv_money.setText("0.00");
					} else {

						// e.g. "1.5" with num 4 gives 6.0, shown as "6.00"; judgeStr rejects a
						// zero integer part, so values below 1 never get here.
						Float tempf = Float.parseFloat(et_money.getText()
								.toString().trim())
								* sendMoneyModel.getNum();
						DecimalFormat decimalFormat = new DecimalFormat(".00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
						String temptotal_price = decimalFormat.format(tempf);// format
																				// 返回的是字符串
						tv_money.setText(temptotal_price);
					}
				}
			}
		});
	}

	/**
	 * Returns false for an empty, all-zero or zero-led (e.g. "01.5") integer part, and for more
	 * than one dot or a leading or trailing dot. It also returns false when the whole string is
	 * zeros. e.g. "12.5" passes while "0.5", "1." and "1..2" fail.
	 */
	private boolean judgeStr(String str) {
		char ch[] = str.toCharArray();
		int count0 = 0;

		if (str.contains(".")) {
			String[] sts = str.split("\\.");
			char strch[] = sts[0].toCharArray();
			if (strch.length == 0)
				return false;
			for (int i = 0; i < strch.length; i++) {
				if (strch[i] == '0') {
					count0++;
				}
			}
			if (strch.length == count0 || (strch.length > 1 && strch[0] == '0'))
				return false;

			int count = 0;
			for (int i = 0; i < ch.length; i++) {
				if (ch[i] == '.') {
					count++;
				}
			}
			if (count >= 2 || '.' == ch[0] || '.' == ch[ch.length - 1]) {
				return false;
			}
		}

		// Reset because the dot branch reused the counter; this pass catches dot-free input such
		// as "000".
		count0 = 0;
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == '0') {
				count0++;
			}
		}
		if (count0 == ch.length)
			return false;

		return true;
	}

	@OnClick(R.id.backtrack)
	public void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.bt_send)
	public void sendOnClick(View v) {
		String tmepstr = et_money.getText().toString().trim();
		if (tmepstr.length() > 0) {
			if (!judgeStr(tmepstr)) {
				Toast.makeText(getApplicationContext(), "您输入的金额格式不正确!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Limit only warns about more than two decimals and does not stop the send; the
				// formatting below rounds instead. e.g. "1.234" with num 3 gives person "1.23" and
				// total "3.70".
				Limit(tmepstr);
				float tempf = sendMoneyModel.getNum()
						* Float.parseFloat(tmepstr);
				DecimalFormat decimalFormat = new DecimalFormat(".00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
				String temptotal_price = decimalFormat.format(tempf);// format
																		// 返回的是字符串
				float temp_single = Float.parseFloat(tmepstr);
				String single_price = decimalFormat.format(temp_single);
				sendMoneyModel.setPersonAmount(single_price);
				sendMoneyModel.setAmount(temptotal_price);
				// A blank message is replaced by the fixed greeting, so the signed msg field is
				// never empty.
				if (ed_contant.getText().toString().trim().length() > 0) {
					sendMoneyModel.setMsg(ed_contant.getText().toString()
							.trim());
				} else {
					sendMoneyModel.setMsg("恭喜发财,万事如意。");
				}

				showDialog();

			}

		} else {
			Toast.makeText(getApplicationContext(), "金额不能为空！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Confirmation popup as wide as the screen and three fifths of its height; e.g. a screen
	 * height of 1920 gives 1152.
	 */
	@SuppressWarnings("deprecation")
	private void showDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = screenWidth;
		lp.height = screenHeight * 3 / 5;
		window.setAttributes(lp);

		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setText("发送");
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("发红包");
		TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("您确定要发送该红包？");

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the network check, so a failed check only shows a
				// toast.
				dlg.dismiss();
				boolean networkState = NetworkDetector
						.detectNetwork(getApplicationContext());
				if (networkState) {
					// Only a confirm made while no send is running starts a task; otherwise
					// nothing happens.
					if (isClick) {
						isClick = false;
						new SendMoneyTask().execute(sendMoneyModel);
					} else {
						isClick = false;
					}
				} else {
					Toast.makeText(getApplicationContext(), "连接网络失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void Limit(String tmepstr) {
		if (tmepstr.contains(".")) {
			String[] temps = tmepstr.split("\\.");
			Integer.parseInt(temps[0]);
			if (temps[1].length() > 2) {
				Toast.makeText(getApplicationContext(), "只能保留两个小数",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Integer.parseInt(tmepstr);

		}
	}

	// 发送红包
	class SendMoneyTask extends AsyncTask<SendMoneyModel, Integer, String> {
		// 后台执行之前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isClick = false;
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		// 在onPreExecute()完成后立即执行
		@Override
		protected String doInBackground(SendMoneyModel... params) {
			SendMoneyModel model = params[0];
			String json = "";
			try {
				// authString is the MD5 of user phone, telList, amount, num, personAmount, msg,
				// type and the third-party key, joined in this order. Any change to that order or
				// to a value changes the signature.
				String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
						+ model.getTelList() + model.getAmount()
						+ model.getNum() + model.getPersonAmount()
						+ model.getMsg() + model.getType()
						+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(
						getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", User.getUserPhone());
				map.put("telList", model.getTelList());
				map.put("amount", model.getAmount());
				map.put("num", model.getNum());
				map.put("personAmount", model.getPersonAmount());
				map.put("msg", model.getMsg());
				map.put("type", model.getType());
				map.put("authString", sign);
				// The last argument is the namespace joined with the method name "SendMoney".
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "SendMoney",
						YXH_AppConfig.getThirdUrl(), map,
						YXH_AppConfig.getAdSpace() + "SendMoney");
				if (!result) {
					json = "服务器连接失败！";
				} else {
					json = web.result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		// 使用在doInBackground 得到的结果处理操作UI
		// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Re-enabled whatever the outcome, so the user can retry after a failure.
			isClick = true;
			if (TextUtils.isEmpty(result)
					|| result.equals("服务器连接失败！")) {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject object = new JSONObject(result);
					// On success the returned NewUser is forwarded with id 2; otherwise the
					// server's Msg is shown. A missing key throws, and the exception is caught and
					// printed, so nothing is shown.
					boolean isSuccess = object.getBoolean("IsSuccess");
					if (isSuccess) {
						String NewUser = object.getString("NewUser");
						Intent sendInt = new Intent(ParentMoneyActivity.this,
								QHBListActivity.class);
						sendInt.putExtra("id", 2);
						sendInt.putExtra("NewUser", NewUser);
						startActivity(sendInt);
					} else {
						String Msg = object.getString("Msg");
						Toast.makeText(getApplicationContext(), Msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
