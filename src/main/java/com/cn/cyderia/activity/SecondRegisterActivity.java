/*
 * Second registration step: it takes the phone number (UserID), card number, card password and
 * referrer from the launching intent, collects the SMS verification code and submits everything to
 * the RegisterV2 web service, signed with an MD5 auth string. A 120-second TimeCount keeps the
 * resend label disabled, and a successful resend starts it again. On success it stores the
 * DES-encrypted ID in two SharedPreferences files, records the phone on User, and closes both the
 * first register screen and itself. Both AsyncTasks share the progressDialog field, and each
 * dismisses it in onPostExecute.
 */
package com.cn.cyderia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.RegBusiness;
import com.cn.cyderia.model.IsRegisterThirdResultModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecondRegisterActivity extends BaseActivity implements OnClickListener {
	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;
	private EditText etCode;
	private Button btnOk;
	private ProgressDialog progressDialog;
	/**
	 * Phone number from the intent, sent as the mobile when resending the code and as "nodecode"
	 * when registering, then stored encrypted on success.
	 */
	private String UserID;
	/**
	 * Filled in onClick on the UI thread before ThirdRegisterTask starts, then read by that task's
	 * background thread and again on success.
	 */
	private String Code;
	private SharedPreferences sp;
	private SharedPreferences tempsp;
	private TimeCount mTimeCount;
	private TextView tv_resend;
	/**
	 * Encryptor keyed with YXH_AppConfig.Encdeskey, so every value written to SharedPreferences
	 * here is encrypted.
	 */
	private YXH_DES des;

	/**
	 * kami, kahao and recommend come only from the intent and are sent as "password", "cardNo" and
	 * "introducer".
	 */
	private String kami;

	private String kahao;

	private String recommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_register_layout);
		sp = this.getSharedPreferences("UserID_info", Context.MODE_PRIVATE);
		tempsp = this.getSharedPreferences("tempUser", Context.MODE_PRIVATE);
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		UserID = getIntent().getStringExtra("UserID");

		kami = getIntent().getStringExtra("kami");
		kahao = getIntent().getStringExtra("kahao");
		recommend = getIntent().getStringExtra("recommend");

		// The countdown starts as soon as the screen opens, so resend stays locked for 120000 ms;
		// with 1000 ms ticks the label shows whole seconds, e.g. 119500 / 1000 = 119.
		mTimeCount = new TimeCount(120000, 1000);
		mTimeCount.start();
		setupView();
		setListener();
	}

	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("填写验证码");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		etCode = (EditText) findViewById(R.id.et_VerificationCode);
		btnOk = (Button) findViewById(R.id.btn_Complete);
		tv_resend = (TextView) findViewById(R.id.tv_resend);
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		tv_resend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		// 重新获取验证码
		case R.id.tv_resend:
			new TestGetCodeTask().execute(UserID);
			break;
		case R.id.btn_Complete:
			// Adding "" turns the Editable into a String, so an empty field gives "" and the
			// length check catches it.
			Code = etCode.getText() + "";
			if (Code == null || Code.length() == 0) {
				Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
			} else {
				new ThirdRegisterTask().execute();
			}
			break;
		}
	}

	class TestGetCodeTask extends AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument true makes the dialog cancelable, which is why onPostExecute
			// checks isShowing before dismissing it.
			progressDialog = ProgressDialog.show(SecondRegisterActivity.this, null, "努力提交中，请稍候...", true, true);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			YXH_ResultBean<String> mResultBean = null;
			String mobile = params[0];
			try {
				// Any exception becomes a failed bean with a fixed connection-failure message, so
				// onPostExecute shows that text instead of crashing.
				mResultBean = RegBusiness.GetCheckJson(getApplicationContext(), mobile, "");
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean = new YXH_ResultBean<String>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result.isSuccess()) {
				Toast.makeText(getApplicationContext(), "验证码已经发送到您的手机上，请及时查收.", Toast.LENGTH_SHORT).show();
				// Counting starts again from 120 s, which disables the resend label again through
				// onTick.
				mTimeCount.start();
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	class ThirdRegisterTask extends AsyncTask<String, Integer, IsRegisterThirdResultModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SecondRegisterActivity.this, null, "努力提交中，请稍候...", true, true);
		}

		@Override
		protected IsRegisterThirdResultModel doInBackground(String... params) {
			IsRegisterThirdResultModel model = new IsRegisterThirdResultModel();
			try {
				// The order here (UserID, Code, kahao, kami, recommend, third key) decides the MD5
				// digest. A missing intent extra is null, and Java string concatenation writes it
				// as the text "null".
				String auth = UserID + Code + kahao + kami + recommend + YXH_AppConfig.getThirdKey();
				String authString = YXH_MD5.GetHashFromString(auth);

				WebserviceHelper web = new WebserviceHelper(getApplicationContext());
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("nodecode", UserID);
				map.put("code", Code);
				map.put("cardNo", kahao);
				map.put("password", kami);
				map.put("introducer", recommend);
				map.put("authString", authString);

				// The last argument joins the getAdSpace value with the method name "RegisterV2".
				boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "RegisterV2",
						YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig.getAdSpace() + "RegisterV2");
				if (!result) {
					model.setIsSuccess(false);
					model.setMsg("网络断开!");
				}
				// The response text is read from web.result after the call and must be JSON with
				// the keys IsSuccess and Msg, which overwrite the model's fields.
				String json = web.result;

				JSONObject jo = new JSONObject(json);
				model.setIsSuccess(jo.getBoolean("IsSuccess"));
				model.setMsg(jo.getString("Msg"));
			} catch (Exception e) {

			}
			return model;
		}

		@Override
		protected void onPostExecute(IsRegisterThirdResultModel result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result.isIsSuccess()) {
				Toast.makeText(getApplicationContext(), "恭喜您，注册成功", Toast.LENGTH_SHORT).show();
				YXH_AppConfig.isCompleteRegistration = true;
				Editor editor = sp.edit();
				// Both files get the encrypted ID. "UserID_info" gets an empty PW, while
				// "tempUser" gets the verification code, encrypted, as its PW.
				editor.putString("ID", des.getEncString(UserID));
				editor.putString("PW", "");
				editor.commit();

				Editor tempEditor = tempsp.edit();
				tempEditor.putString("ID", des.getEncString(UserID));
				tempEditor.putString("PW", des.getEncString(Code));
				tempEditor.commit();

				User.setUserPhone(UserID);

					// The first registration step is closed as well, so Back does not return to it
					// once registration has finished.
					if (FristRegisterActivity.instance != null) {
						FristRegisterActivity.instance.finish();
					}
					finish();
			} else {
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Makes the resend label unclickable and shows the remaining whole seconds on every tick. At
	 * the end it shows the resend text and makes the label clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_resend.setText("重新获取");
			tv_resend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_resend.setClickable(false);
			tv_resend.setText(millisUntilFinished / 1000 + "秒");
		}

		public void interrupt() {
			cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so its callbacks stop writing to tv_resend after the activity is
		// destroyed.
		mTimeCount.interrupt();
	}
}
