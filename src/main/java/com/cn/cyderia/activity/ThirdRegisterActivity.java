/*
 * Final step of setting a password. UserID and Code come from the starting intent, and the user
 * types the new password twice. If both entries are non-empty and equal, a background task sends
 * UserID, Code and the password to ChangePasswordBusiness.getReset. On success it marks
 * registration complete in YXH_AppConfig, stores the DES-encrypted ID and password in the "UserID"
 * preferences, copies them into User and opens the login screen. On failure the server or
 * connection message is shown as a toast.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.ChangePasswordBusiness;
import com.cn.cyderia.entities.Zone;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

public class ThirdRegisterActivity extends Activity implements
		View.OnClickListener {
	private ImageView iv_logo;
	private Button btnRight;
	private ImageView btnHome;
	private TextView tvTitle;

	private Button btnOk;
	private EditText et_NewPW;
	private EditText et_AgainNewPW;
	/**
	 * Both values are read once from intent extras in onCreate and are null if the starter did not
	 * supply them.
	 */
	private String UserID;
	private String Code;

	private TextView tv_FirstStep;
	private TextView tv_SecondStep;
	private TextView tv_ThirdStep;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	private YXH_DES des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpasswordlayout);

		// The same preferences file and keys ("ID", "PW") are written after success, so whatever
		// reads the saved login must use these names.
		sp = getSharedPreferences("UserID", Activity.MODE_PRIVATE);
		// Built once with the app-wide key. It encrypts both stored values in onPostExecute.
		des = new YXH_DES(YXH_AppConfig.Encdeskey);

		Intent intent = getIntent();
		UserID = intent.getStringExtra("UserID");
		Code = intent.getStringExtra("Code");

		setupView();
		setListener();
	}

	private void setupView() {

		this.btnHome = (ImageView) findViewById(R.id.yt_home);
		this.btnRight = (Button) findViewById(R.id.yt_RightBtn);
		this.btnRight.setVisibility(View.GONE);
		this.tvTitle = (TextView) findViewById(R.id.yt_header_title);
		this.tvTitle.setText("填写验证码");
		this.iv_logo = (ImageView) findViewById(R.id.yt_logo);
		this.iv_logo.setVisibility(View.GONE);

		btnOk = (Button) findViewById(R.id.btn_Complete);
		et_NewPW = (EditText) findViewById(R.id.et_NewPW);
		et_AgainNewPW = (EditText) findViewById(R.id.et_AgainNewPW);

		tv_FirstStep = (TextView) findViewById(R.id.tv_FirstStep);
		// The first two step labels use qianhei and the third uses gxt_green, which marks the
		// third step as the current one.
		tv_FirstStep.setTextColor(getResources().getColor(R.color.qianhei));
		tv_SecondStep = (TextView) findViewById(R.id.tv_SecondStep);
		tv_SecondStep.setTextColor(getResources().getColor(R.color.qianhei));
		tv_ThirdStep = (TextView) findViewById(R.id.tv_ThirdStep);
		tv_ThirdStep.setTextColor(getResources().getColor(R.color.gxt_green));

	}

	private void setListener() {
		this.btnHome.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		String newPw = "";
		String againPw = "";
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		case R.id.btn_Complete:
			// Adding "" turns the Editable into a String that is never null, so only the emptiness
			// checks below decide.
			newPw = et_NewPW.getText() + "";
			againPw = et_AgainNewPW.getText() + "";

			// The checks run in order: an empty first field, then an empty second field, then a
			// mismatch. For example, "abc" and "abd" give the mismatch toast and no request is
			// sent.
			if (newPw != null && newPw.length() != 0) {
				if (againPw != null && againPw.length() != 0) {

					if (!newPw.equals(againPw)) {
						Toast.makeText(getApplicationContext(),
								"您的两次密码输入不相同，请重新输入", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						// The argument order must match doInBackground: params[0] is UserID (sent
						// as mobile), params[1] is Code and params[2] is the password.
						new ChangePwTask().execute(UserID, Code, newPw);
					}
				} else {
					Toast.makeText(getApplicationContext(), "请再次填写新密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(getApplicationContext(), "请填写新密码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		}
	}

	class ChangePwTask extends
			AsyncTask<String, Integer, YXH_ResultBean<String>> {

		/**
		 * The password is kept on the task so onPostExecute can store it after the request
		 * returns.
		 */
		String newPW = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(ThirdRegisterActivity.this,
					null, "努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {

			String mobile = params[0];
			String code = params[1];
			newPW = params[2];
			YXH_ResultBean<String> mResultBean = null;
			try {
				// The zone is sent as the ordinal of Zone.国信通, so reordering that enum changes the
				// value sent.
				mResultBean = ChangePasswordBusiness.getReset(
						getApplicationContext(), mobile, code, newPW,
						Zone.国信通.ordinal());
			} catch (Exception e) {

				e.printStackTrace();
				// Exceptions become a failed bean with a fixed message, so onPostExecute always
				// receives a non-null result from this method.
				mResultBean = new YXH_ResultBean<String>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);
			if (progressDialog != null || progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.isSuccess()) {

				Toast.makeText(getApplicationContext(), "您已经注册成功!!!",
						Toast.LENGTH_SHORT).show();

				YXH_AppConfig.isCompleteRegistration = true;
				SharedPreferences.Editor editor = sp.edit();
				// Both the ID and the password are encrypted with the same des instance before
				// they are saved.
				editor.putString("ID", des.getEncString(UserID));
				editor.putString("PW", des.getEncString(newPW));
				// commit writes synchronously on the UI thread, so the values are on disk before
				// LoginActivity starts.
				editor.commit(); // 提交修改

				User.setUserPhone(UserID);
				User.setUserPassword(newPW);
				
				Intent mIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// This activity is not finished here, so it stays on the back stack under the
				// login screen.
				startActivity(mIntent);

			} else {
				String Msg = result.getMsg();
				Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT)
						.show();
			}

		}

	}
}
