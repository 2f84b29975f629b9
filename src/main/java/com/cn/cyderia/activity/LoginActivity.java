/*
 * Drives the sign-in screen. It restores remembered credentials from two private preference
 * stores, checks the typed account and password, and chains two background tasks. LoginTask asks
 * UserInfoBusiness for the user off the UI thread. On success it saves the encrypted ID, and the
 * password only when the remember box is ticked, then starts GetAdListTask. That task fetches ad
 * titles, and its completion dismisses the shared progress dialog, sets IsLogined and opens
 * HomeActivity. The fields userID and userPW are written by LoginTask's background step and read
 * afterwards by both tasks.
 */
package com.cn.cyderia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.UserInfoBusiness;
import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.entities.Zone;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button btnLogin;
	private RelativeLayout rl_yxh_register;
	private EditText etUserID;
	private EditText etUserPW;
	private SharedPreferences sp;
	/**
	 * Holds the ID of the last successful login, plus a password that onRestart fills in once and
	 * then blanks.
	 */
	private SharedPreferences tempsp;
	private String userID, userPW;
	private YXH_DES des;
	private ProgressDialog progressDialog;
	private CheckBox rbtn_selflogin;
	private TextView tvForget;
	/**
	 * Mirrors the ISCHECK preference; LoginTask.onPostExecute reads it to decide whether the
	 * password is stored.
	 */
	private boolean isCheckBox = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (YXH_AppConfig.IsExScreen()) {
			setContentView(R.layout.login_layout_landscape);
		} else {
			setContentView(R.layout.login_layout);
		}
		// The same DES instance encrypts on save and decrypts on restore, so stored values only
		// read back with this key.
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		sp = getSharedPreferences("UserID_info", Context.MODE_PRIVATE);
		tempsp = getSharedPreferences("tempUser",
				Context.MODE_PRIVATE);
		// Decrypts saved values only when the remember flag is set; empty strings are skipped so
		// getDecString is never given an empty value.
		boolean iscb = sp.getBoolean("ISCHECK", false);
		isCheckBox = iscb;
		if (isCheckBox) {
			String encID = sp.getString("ID", "");
			if (encID != null && encID.length() > 0) {
				userID = des.getDecString(encID);
			}
			String encPW = sp.getString("PW", "");
			if (encPW != null && encPW.length() > 0) {
				userPW = des.getDecString(encPW);
			}
		}
		// 初始化控件
		setUpView();
		// 监听事件
		setListener();
		// Runs after setUpView, so the ID from the last successful login replaces the remembered
		// ID in the field.
		if (tempsp.getString("ID", "") != null
				&& tempsp.getString("ID", "").length() > 0) {
			etUserID.setText(des.getDecString(tempsp.getString("ID", "")));
		}
	}

	private void setUpView() {
		btnLogin = (Button) findViewById(R.id.btn_yxh_login);
		rl_yxh_register = (RelativeLayout) findViewById(R.id.rl_yxh_register);
		etUserID = (EditText) findViewById(R.id.et_UserID);
		etUserID.setText(userID);
		etUserPW = (EditText) findViewById(R.id.et_UserPW);
		etUserPW.setText(userPW);
		tvForget = (TextView) findViewById(R.id.tvLoginForget);
		// 记住密码
		rbtn_selflogin = (CheckBox) findViewById(R.id.cb_rememberPw);
		// Always forces the box on and writes ISCHECK true, whatever was stored before. This
		// happens before setListener, so the listener is not fired here.
		rbtn_selflogin.setChecked(true);
		isCheckBox = true;
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("ISCHECK", true);
		editor.commit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads both stores each time the activity comes back, so the fields match what is
		// saved now. The listener is already registered, so setChecked writes the same flag back.
		boolean iscb = sp.getBoolean("ISCHECK", false);
		if (iscb) {
			rbtn_selflogin.setChecked(true);
			String encID = sp.getString("ID", "");
			if (encID != null && encID.length() > 0) {
				userID = des.getDecString(encID);
			}
			String encPW = sp.getString("PW", "");
			if (encPW != null && encPW.length() > 0) {
				userPW = des.getDecString(encPW);
			}
			etUserID.setText(userID);
			etUserPW.setText(userPW);
		} else {
			rbtn_selflogin.setChecked(false);
			etUserID.setText("");
			etUserPW.setText("");
		}
		if (tempsp.getString("ID", "") != null
				&& tempsp.getString("ID", "").length() > 0) {
			etUserID.setText(des.getDecString(tempsp.getString("ID", "")));
		}
		// The temporary password is shown once and then cleared, so a later restart does not fill
		// it in again.
		if (tempsp.getString("PW", "") != null
				&& tempsp.getString("PW", "").length() > 0) {
			etUserPW.setText(des.getDecString(tempsp.getString("PW", "")));
			SharedPreferences.Editor editor = tempsp.edit();
			editor.putString("PW", "");
			editor.commit();
		}
	}

	private void setListener() {
		btnLogin.setOnClickListener(this);
		rl_yxh_register.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		rbtn_selflogin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the box directly rather than the isChecked argument; both give the
						// same value, and the preference and field stay in step.
						if (rbtn_selflogin.isChecked()) {
							sp.edit().putBoolean("ISCHECK", true).commit();
							isCheckBox = true;
						} else {
							sp.edit().putBoolean("ISCHECK", false).commit();
							isCheckBox = false;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLoginForget:
			// 重置密码
			Intent mIntent2 = new Intent(LoginActivity.this,
					FristResetPwActivity.class);
			startActivity(mIntent2);
			break;
		case R.id.btn_yxh_login:
			// 登录
			String userID = "" + etUserID.getText();
			String userPW = "" + etUserPW.getText();
			// An empty account or password stops here with a toast, before any task or dialog
			// starts.
			if (userID == null || userID.length() == 0) {
				Toast.makeText(getApplicationContext(), "账号不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (userPW == null || userPW.length() == 0) {
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			new LoginTask().execute(userID, userPW);
			break;
		case R.id.rl_yxh_register:
			// 注册
			Intent mIntent = new Intent(LoginActivity.this,
					FristRegisterActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the whole UserID_info store: remember flag, saved ID and password, ads and
		// IsLogined. When applicationEx is present it also closes all activities and ends the
		// process; otherwise only the store is cleared.
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		if (applicationEx != null) {
			this.applicationEx.finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 异步登陆
	 * 
	 */
	class LoginTask extends AsyncTask<String, Integer, YXH_ResultBean<Boolean>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This cancelable dialog stays up through both tasks. It is dismissed here on failure,
			// or in GetAdListTask after a successful login.
			progressDialog = ProgressDialog.show(LoginActivity.this, null,
					"努力提交中，请稍候...", true, true);
		}

		@Override
		protected com.cn.cyderia.model.YXH_ResultBean<Boolean> doInBackground(
				String... params) {
			userID = params[0];
			userPW = params[1];
			com.cn.cyderia.model.YXH_ResultBean<Boolean> mResultBean = null;
			try {
				// Any exception is turned into a failed result carrying a connection-failure
				// message, so onPostExecute takes the toast branch.
				mResultBean = UserInfoBusiness
						.getUserInfo(getApplicationContext(), userID, userPW,
								Zone.国信通.ordinal());
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean = new com.cn.cyderia.model.YXH_ResultBean<Boolean>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(
				com.cn.cyderia.model.YXH_ResultBean<Boolean> result) {
			super.onPostExecute(result);
			if (result.isSuccess()) {
				// 登录成功
				SharedPreferences.Editor editor = sp.edit();
				// With the box ticked the password is saved encrypted; otherwise it is blanked.
				// The ID is saved in both stores either way.
				if (isCheckBox) {
					editor.putString("PW", des.getEncString(userPW));
				} else {
					editor.putString("PW", "");
				}
				editor.putString("ID", des.getEncString(userID));
				editor.commit();
				SharedPreferences.Editor editor11 = tempsp.edit();
				editor11.putString("ID", des.getEncString(userID));
				editor11.commit();

				com.cn.cyderia.model.User.setUserPhone(userID);
				xUtilDb db = new xUtilDb(getApplicationContext());
				// Only updates an existing local row for this phone; no row is inserted for a new
				// user.
				if (db.findUserByPhone(userID) != null) {
					db.updateUserInPw(userID, des.getEncString(userPW));
				}

				// 获取广告列表
				new GetAdListTask().execute();
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				String MSG = result.getMsg();
				Toast.makeText(getApplicationContext(), MSG,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 异步获取广告列表
	 * 
	 */
	class GetAdListTask extends AsyncTask<Object, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			StringBuffer buffer = new StringBuffer();
			String adver = "";

			try {
				// 按用户ID生成签名
				String sign = YXH_MD5.GetHashFromString(userID
						+ YXH_AppConfig.getThirdKey());
				WebserviceHelper web = new WebserviceHelper(LoginActivity.this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("nodecode", userID);
				map.put("authString", sign);
				// A true return means the request succeeded and the response text is in
				// web.result.
				boolean result = web.GetRequst_byObject(
						YXH_AppConfig.getAdSpace(), "GetAdList",
						YXH_AppConfig.getThirdUrl(), map, YXH_AppConfig
								.getAdSpace() + "GetAdList");
				if (result) {
					String json = web.result;
					JSONObject object = new JSONObject(json);
					if (object.getBoolean("IsSuccess")) {
						JSONArray array = object.getJSONArray("DataList");
						// Numbers each title from 1 and ends it with a full stop. For example,
						// titles A and B give "1.A。2.B。".
						for (int i = 0; i < array.length(); i++) {
							JSONObject temp = array.getJSONObject(i);
							buffer.append((i + 1) + ".");
							buffer.append(temp.getString("Title"));
							buffer.append("。");
						}
						adver = buffer.toString().trim();
					}
				}
			} catch (Exception e) {
			}
			// Any failure (request, missing keys, bad JSON) leaves adver empty, so login still
			// finishes without ads.
			return adver;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Stored ads are only replaced when new text arrived; otherwise the previous list is
			// kept.
			if (!TextUtils.isEmpty(result)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("ads", result);
				editor.commit();
			}

			SharedPreferences.Editor editor = sp.edit();
			// Set after every successful login, whether or not ads were fetched.
			editor.putBoolean("IsLogined", true);
			editor.commit();

			// 跳转到主界面
			Intent enterint = new Intent(LoginActivity.this,
					HomeActivity.class);
			startActivity(enterint);
			// Finishing removes the login screen, so going back from HomeActivity does not return
			// here.
			LoginActivity.this.finish();
		}

	}

}
