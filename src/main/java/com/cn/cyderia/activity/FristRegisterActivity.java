/*
 * First step of phone-number registration. The screen collects a phone number, an optional card
 * number and card password pair, and an optional referrer account. onClick validates these inputs
 * and opens a confirmation dialog. Confirming runs TestGetCodeTask, which calls
 * RegBusiness.GetCheckJson off the main thread. On success it forwards all four values to
 * SecondRegisterActivity; on failure it shows the returned message. The agreement checkbox state
 * is mirrored in isCheckBox, and registration is blocked while that flag is false.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.RegBusiness;
import com.cn.cyderia.model.YXH_ResultBean;

public class FristRegisterActivity extends Activity implements View.OnClickListener {
	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static FristRegisterActivity instance = null;
	/**
	 * These four fields are written by TestGetCodeTask.doInBackground and read back in
	 * onPostExecute to build the extras for the next screen.
	 */
	private String UserID;
	private String kahao;
	private String kami;
	private String recommend;
	private ImageView btnHome;
	private Button btnNext;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView iv_logo;
	private ProgressDialog progressDialog;
	private EditText ed_kaohao, ed_kami,ed_recommend;
	private EditText etUserPhone;
	private TextView tv_notice;
	private TextView tvRegistrationProtocol;
	private CheckBox checkBox;
	/**
	 * Tracks the agreement checkbox; setupView, the checkbox listener and onActivityResult keep it
	 * in step with checkBox.isChecked().
	 */
	private boolean isCheckBox = false;
	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_register_layout);
		instance = this;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The display size is read once here and later used to size the confirmation dialogs.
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
		tvTitle.setText("新用户注册");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		btnNext = (Button) findViewById(R.id.btn_Next);
		ed_recommend = (EditText) findViewById(R.id.ed_recommend);
		tv_notice= (TextView) findViewById(R.id.tv_notice);
		etUserPhone = (EditText) findViewById(R.id.et_RegPhone);
		ed_kaohao = (EditText) findViewById(R.id.ed_kaohao);
		ed_kami = (EditText) findViewById(R.id.ed_kami);
		tvRegistrationProtocol = (TextView) findViewById(R.id.tvRegistrationProtocol);
		checkBox = (CheckBox) findViewById(R.id.cb_Agreement);
		// The box starts ticked, so isCheckBox is set to true further down to match.
		checkBox.setChecked(true);
		tv_notice.setText(Html.fromHtml("<font color=#eb413d>注意:</font>"+" "+
				"<font color=#969696>带“*”必填，“选项一”与“选项二”任选其一</font>"));
		isCheckBox = true;
		tvRegistrationProtocol.setTextColor(0xff08a5bc);
		tvRegistrationProtocol.setText("《E达通会员注册协议》");
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvRegistrationProtocol.setOnClickListener(this);
		// Keeps isCheckBox equal to the checkbox on every toggle, which the Next validation relies
		// on.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isCheckBox = true;
				} else {
					isCheckBox = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		// The checks run in order and stop at the first failure: phone present, phone exactly 11
		// characters, agreement ticked, referrer empty or 11 characters, then the option
		// combination.
		case R.id.btn_Next:
			String userID = etUserPhone.getText().toString().trim();
			String kahao = ed_kaohao.getText().toString().trim();
			String kami = ed_kami.getText().toString().trim();
			String ed_recommend_text=ed_recommend.getText().toString().trim();
			if (userID != null && userID.length() != 0) {
				if (userID.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (!isCheckBox) {
					Toast.makeText(getApplicationContext(), "请先阅读并同意注册协议", Toast.LENGTH_SHORT)
							.show();
				} else if(!TextUtils.isEmpty(ed_recommend_text)&&ed_recommend_text.length()!=11){
					Toast.makeText(getApplicationContext(),"请输入正确的推荐人账号", Toast.LENGTH_SHORT)
					.show();
				}else if(TextUtils.isEmpty(kahao)&&TextUtils.isEmpty(kami)&&TextUtils.isEmpty(ed_recommend_text)){
					showDialog(userID, "", "","");
				}else if (!TextUtils.isEmpty(kahao) && !TextUtils.isEmpty(kami) ) {
					if(!TextUtils.isEmpty(ed_recommend_text)){
						Toast.makeText(getApplicationContext(),"选项一和选项二只能二选一", Toast.LENGTH_SHORT)
						.show();
					}else{
						showDialog(userID,kahao, kami,"");
					}
				} else if(TextUtils.isEmpty(kahao)&&TextUtils.isEmpty(kami)&&!TextUtils.isEmpty(ed_recommend_text)){
					showDialogRecommend(userID,"", "",ed_recommend_text);
				}else {
					Toast.makeText(getApplicationContext(),"请将选项一填写完整！", Toast.LENGTH_SHORT)
					.show(); 	
				}
				
			} else {
				Toast.makeText(getApplicationContext(), "请输入您需要注册的手机号",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tvRegistrationProtocol:
			Intent mIntent = new Intent(FristRegisterActivity.this,
					RegisterProtocolActivity.class);
			// Request code 1 is passed, but onActivityResult only checks the result code.
			startActivityForResult(mIntent, 1);
			break;
		}
	}

	/**
	 * Builds a confirmation dialog that shows the phone number. Its OK button starts
	 * TestGetCodeTask with arguments in the order phone, card number, card password, referrer,
	 * which is the order doInBackground reads them in.
	 */
	private void showDialog(final String userID,String kahao,String kami,String recommed) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window gets the custom layout, so that layout replaces
		// the content AlertDialog installs when it is shown.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = screenWidth;
		// The dialog takes the full screen width and three fifths of the height; on a 1080x1920
		// display that is 1080x1152.
		lp.height = (screenHeight) * 3 / 5;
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
				// Cancelling clears the phone and both card fields but leaves the referrer field
				// as typed.
				dlg.dismiss();
				etUserPhone.setText("");
				ed_kaohao.setText("");
				ed_kami.setText("");
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				new TestGetCodeTask().execute(userID,kahao, kami,recommed);
			}
		});
	}
	
	
	/**
	 * Used for the referrer-only case; it builds the same dialog and starts the same task with the
	 * same argument order as showDialog.
	 */
	private void showDialogRecommend(final String userID,String kahao,String kami,String recommed) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.register_pop);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = screenWidth;
		lp.height = (screenHeight) * 3 / 5;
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
				etUserPhone.setText("");
				ed_kaohao.setText("");
				ed_kami.setText("");
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				new TestGetCodeTask().execute(userID,kahao, kami,recommed);
			}
		});
	}
	


	// 获取验证码
	class TestGetCodeTask extends
			AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The final true makes the progress dialog cancelable; onPostExecute dismisses it only
			// if it is still showing.
			progressDialog = ProgressDialog.show(
					FristRegisterActivity.this, null, "努力提交中，请稍候...",
					true, true);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			// params holds phone, card number, card password and referrer at indices 0 to 3, and
			// all four are required.
			kami = params[2];
			UserID = params[0];
			kahao = params[1];
			recommend=params[3];
			Context mContext = getApplicationContext();
			YXH_ResultBean<String> mResultBean;
			try {
				// Only the phone and referrer go to the server at this step; the card values are
				// kept for the next screen.
				mResultBean = RegBusiness.GetCheckJson(mContext, UserID ,recommend);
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
				// The keys "UserID", "kami", "kahao" and "recommend" are the names
				// SecondRegisterActivity receives these values under.
				b.putString("UserID", UserID);
				b.putString("kami", kami);
				b.putString("kahao", kahao);
				b.putString("recommend", recommend);
				Intent mIntent = new Intent(getApplicationContext(),
						SecondRegisterActivity.class);
				mIntent.putExtras(b);
				startActivity(mIntent);
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned activity with result code 2 ticks the agreement box again and sets the
		// flag, whatever the request code.
		if (resultCode == 2) {
			isCheckBox = true;
			checkBox.setChecked(true);
		}
	}
}
