/*
 * Lets the logged-in user change the password. The form is checked locally against the password
 * held in User, then ChangePwTask submits the change in the background behind a modal progress
 * dialog. On success the new password is DES-encrypted with the app key and written to the
 * UserID_info preferences and to the local database. The in-memory User password is also updated
 * before the screen closes. Failures, including exceptions from the business call, arrive as a
 * result bean whose message is shown in a toast.
 */
package com.cn.cyderia.activity;

import android.app.ProgressDialog;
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
import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.entities.Zone;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

public class ChangePWActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btnHome, iv_logo;
	private Button btnRight, btn_Next;
	private TextView tvTitle;
	private EditText et_old_pass, et_new_pass, et_confirm_pass;
	private String oldPd_str, newPd_str, okPd_str;
	private SharedPreferences sp;
	private YXH_DES des;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pw);

		// The preferences and cipher are used only after a successful change, to store the phone
		// and the new password in encrypted form.
		sp = getSharedPreferences("UserID_info", MODE_PRIVATE);
		des = new YXH_DES(YXH_AppConfig.Encdeskey);
		
		setupView();
		setListener();

	}

	private void setupView() {
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnHome.setVisibility(View.VISIBLE);

		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("修改密码");

		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);
		btn_Next = (Button) findViewById(R.id.btn_Next);
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		btn_Next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			finish();
			break;
		case R.id.btn_Next:
			// Appending "" turns each Editable into a String, so the values are never null and
			// only the empty-length checks matter.
			oldPd_str = et_old_pass.getText() + "";
			newPd_str = et_new_pass.getText() + "";
			okPd_str = et_confirm_pass.getText() + "";
			if (oldPd_str == null || oldPd_str.length()==0
					|| newPd_str == null || newPd_str.length()==0
					|| okPd_str == null || okPd_str.length()==0) {
				Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
			}else {
				// Both comparisons ignore letter case. A wrong old password clears only that
				// field; a mismatched confirmation clears both new-password fields.
				if (!oldPd_str.equalsIgnoreCase(User.getUserPassword())) {
					Toast.makeText(getApplicationContext(), "请正确填写原密码", Toast.LENGTH_SHORT).show();
					et_old_pass.setText("");
				}else {
					if (!newPd_str.equalsIgnoreCase(okPd_str)) {
						Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
						et_new_pass.setText("");
						et_confirm_pass.setText("");
					}else {
						// Arguments are passed in the order doInBackground reads them: phone, old
						// password, new password.
						new ChangePwTask().execute(User.getUserPhone(),oldPd_str, newPd_str);
					}					
				}	
			}
			break;
		}
	}
	class ChangePwTask extends AsyncTask<String, Integer, YXH_ResultBean<String>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
			// the request runs.
			mProgressDialog=ProgressDialog.show(ChangePWActivity.this, null, "努力提交中，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			String mobile = params[0];
			String oldPw = params[1];
			String newPW = params[2];
			YXH_ResultBean<String> mResultBean;
			try {
				mResultBean = ChangePasswordBusiness.getReset(getApplicationContext(), mobile, oldPw, newPW ,Zone.国信通.ordinal());
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean=new YXH_ResultBean<String>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);
			if (mProgressDialog!=null ||mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result.isSuccess()) {
				Toast.makeText(getApplicationContext(), "恭喜您，密码修改成功", Toast.LENGTH_SHORT).show();
				
				// The ID and PW keys are replaced together and committed synchronously. The
				// database row for the same phone gets the same encrypted password.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("ID", des.getEncString(User.getUserPhone()));
				edit.putString("PW", des.getEncString(newPd_str));
				edit.commit();
				
				// 更新数据库密码
				xUtilDb db = new xUtilDb(
						getApplicationContext());
				db.updateUserInPw(
						User.getUserPhone(),
						des.getEncString(newPd_str));
				User.setUserPassword(newPd_str);
				
				finish();
				
			} else {
				String Msg = result.getMsg();
				Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

}
