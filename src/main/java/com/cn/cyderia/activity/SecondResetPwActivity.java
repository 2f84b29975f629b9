/*
 * Second password-reset step: it reads the phone number (UserID) from the intent, asks for the SMS
 * code and the new password twice, and sends them through ResetBusiness.getReset tagged with the
 * Zone.国信通 ordinal. A 300-second TimeCount locks the resend label, and a successful resend
 * replaces that timer with a fresh one. On success it stores the encrypted ID and new password in
 * SharedPreferences, updates the local xUtilDb user if one exists, and closes itself and the first
 * reset screen. ResetTask passes the new password to its success handler through the newPw field.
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

import com.cn.cyderia.business.ResetBusiness;
import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.entities.Zone;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

public class SecondResetPwActivity extends BaseActivity implements OnClickListener {
	private ImageView btnHome;
	private Button btnRight;
	private TextView tvTitle;
	private EditText etCode;
	private EditText etNewPw;
	private Button btnOk;
	private ImageView iv_logo;
	private ProgressDialog progressDialog;
	private String userID;
	private SharedPreferences sp;
	private YXH_DES des;
	/**
	 * Set in ResetTask.doInBackground from params[1] and read in onPostExecute when the encrypted
	 * password is stored.
	 */
	private String newPw;
	private TimeCount mTimeCount;
	private TextView tv_resend;
	private EditText et_resetPW;
	private SharedPreferences tempsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_resetpw_layout);
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		sp = this.getSharedPreferences("UserID_info", Context.MODE_PRIVATE);
		tempsp = this.getSharedPreferences("tempUser", Context.MODE_PRIVATE);
		userID = getIntent().getStringExtra("UserID");
		// 300000 ms is five minutes; with 1000 ms ticks the first label reads 299 or 300 seconds.
		mTimeCount = new TimeCount(300000, 1000);
		mTimeCount.start();
		setupView();
		setListener();
	}

	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("重置密码");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		etCode = (EditText) findViewById(R.id.et_resetCode);
		etNewPw = (EditText) findViewById(R.id.et_newPW);
		et_resetPW = (EditText) findViewById(R.id.et_resetPW);
		btnOk = (Button) findViewById(R.id.btn_ResetComplete);
		tv_resend = (TextView) findViewById(R.id.tv_resetPwresend);
		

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
		case R.id.tv_resetPwresend:
			// During the countdown the label shows seconds, so this text check lets a resend
			// through only after onFinish has set the resend text.
			if (tv_resend.getText().toString().trim().equals("重新获取")) {
				new TestGetCodeTask().execute(userID);
			}
			break;
		case R.id.btn_ResetComplete:
			String code = etCode.getText() + "";
			String newPW = etNewPw.getText() + "";
			String resetPw = et_resetPW.getText() + "";
			// The checks run in order: new password, confirmation, match, then code. The first
			// failure shows a toast and breaks out without sending any request.
			if (newPW == null || newPW.length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (resetPw == null || resetPw.length() == 0) {
				Toast.makeText(getApplicationContext(), "请确认新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!newPW.equalsIgnoreCase(resetPw)) {
				Toast.makeText(getApplicationContext(), "您的密码两次输入不同", Toast.LENGTH_SHORT).show();
				break;
			}
			if (code == null || code.length() == 0) {
				Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The argument order must match doInBackground, which reads params[0] as the mobile,
			// [1] as the password and [2] as the code.
			new ResetTask().execute(userID, newPW, code);

			break;
		}
	}

	class ResetTask extends AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument false makes the dialog non-cancelable, so it stays up until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(SecondResetPwActivity.this, null, "努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			YXH_ResultBean<String> mResultBean = null;
			String Mobile = params[0];
			String Pw = params[1];
			String Authcode = params[2];
			newPw = Pw;
			try {
				// The zone is sent as the enum ordinal, so reordering the Zone constants changes
				// the number the server receives.
				mResultBean = ResetBusiness.getReset(getApplicationContext(), Mobile, Pw, Authcode,
						Zone.国信通.ordinal());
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
				Toast.makeText(SecondResetPwActivity.this.getApplicationContext(), "恭喜您，密码修改成功",
						Toast.LENGTH_SHORT).show();
				Editor editor = sp.edit();
				// Same storage pattern as registration: "UserID_info" keeps the encrypted ID with
				// an empty PW, and "tempUser" keeps the encrypted ID and the encrypted new
				// password.
				editor.putString("ID", des.getEncString(userID));
				editor.putString("PW", "");
				editor.commit();
				
				Editor tempEditor = tempsp.edit();
				tempEditor.putString("ID", des.getEncString(userID));
				tempEditor.putString("PW", des.getEncString(newPw));
				tempEditor.commit();
				
				User.setUserPhone(userID);

				xUtilDb db = new xUtilDb(getApplicationContext());
				// Only an existing local user row for this phone gets its stored password
				// replaced; no row is created.
				if (db.findUserByPhone(userID) != null)
					db.updateUserInPw(userID, des.getEncString(newPw));
				finish();
				if (FristResetPwActivity.instance!=null) {
					FristResetPwActivity.instance.finish();
				}
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	class TestGetCodeTask extends AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SecondResetPwActivity.this, null, "努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			YXH_ResultBean<String> mResultBean = null;
			String mobile = params[0];
			// Overwrites userID with the mobile passed in. Here that is always userID itself,
			// since onClick passes the field.
			userID = mobile;
			try {
				mResultBean = ResetBusiness.getResult(getApplicationContext(), mobile);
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
				if (mTimeCount!=null) {
					mTimeCount = null;
				}
				// A new five-minute timer is started after every successful resend.
				mTimeCount = new TimeCount(300000, 1000);
				mTimeCount.start();
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Same label logic as registration: unclickable with the seconds left while ticking, and
	 * clickable with the resend text on finish.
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
		// Cancels the timer held in mTimeCount so its callbacks stop updating tv_resend after
		// destruction.
		mTimeCount.interrupt();
	}
}
