/*
 * First step of a password reset. The screen takes a phone number, checks that it is exactly 11
 * characters, and asks for confirmation in a dialog. Confirming runs TestGetCodeTask, which calls
 * ResetBusiness.getResult off the main thread. On success the phone number is handed to
 * SecondResetPwActivity; on failure the server or connection message is shown as a toast.
 */
package com.cn.cyderia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.ResetBusiness;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;

public class FristResetPwActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance; onCreate assigns it.
	 */
	public static FristResetPwActivity instance = null;
	/**
	 * Set in doInBackground and read in onPostExecute to pass the number on.
	 */
	private String UserID;
	private ImageView btnHome;
	private Button btnNext;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;
	private EditText etUserPhone;
	private ProgressDialog progressDialog;
	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_resetpw_layout);
		instance = this;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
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
		btnNext = (Button) findViewById(R.id.btn_resetNext);
		etUserPhone = (EditText) findViewById(R.id.et_resetPhone);
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		case R.id.btn_resetNext:
			// The text is not trimmed, so leading or trailing spaces count toward the 11-character
			// check.
			String userID = "" + etUserPhone.getText();
			if (userID != null && userID.length() != 0) {
				if (userID.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					showDialog(userID);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入您需要重置密码的手机号",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void showDialog(final String userID) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		// When YXH_AppConfig.IsExScreen() is true the dialog gets a fixed 500x400 size. Otherwise
		// it takes four fifths of the width and two fifths of the height, so a 1080x1920 display
		// gives 864x768.
		if (YXH_AppConfig.IsExScreen()) {

			lp.width = 500;
			lp.height = 400;

		} else {
			lp.width = (screenWidth) * 4 / 5;
			lp.height = (screenHeight) * 2 / 5;

		}

		window.setAttributes(lp);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("发送验证码");
		TextView tv_initmsg = (TextView) window.findViewById(R.id.tv_initmsg);
		tv_initmsg.setText("我们将发送验证码短信到这个号码:" + userID);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Cancelling clears the entered number so the user starts over.
				etUserPhone.setText("");
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				new TestGetCodeTask().execute(userID);
			}
		});
	}

	// 获取验证码
	class TestGetCodeTask extends
			AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last argument false makes this progress dialog non-cancelable, so it stays until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(FristResetPwActivity.this,
					null, "努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			String mobile = params[0];
			UserID = mobile;
			Context mContext = getApplicationContext();
			YXH_ResultBean<String> mResultBean;
			try {
				mResultBean = ResetBusiness.getResult(mContext, mobile);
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
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.isSuccess()) {
				Bundle b = new Bundle();
				// The number goes to SecondResetPwActivity under the key "UserID".
				b.putString("UserID", UserID);
				Intent mIntent = new Intent(getApplicationContext(),
						SecondResetPwActivity.class);
				mIntent.putExtras(b);
				startActivity(mIntent);
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
