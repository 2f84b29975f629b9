/*
 * Sends a trimmed, non-empty code to SubmitCDKEYBusiness in a background task, shows a progress
 * dialog while it runs, and toasts the reply message. On success it sets result code 2 and closes;
 * on failure the screen stays so the code can be edited and sent again.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.SubmitCDKEYBusiness;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.CustomProgressDialog;

/**
 * 用激活码开通快捷支付
 */
public class ConsumerCodeActivity extends Activity {

	private ImageView btnHome, iv_logo;
	private Button btnRight, btnSubmit;
	private TextView tvTitle;
	private EditText etCode;
	/**
	 * Created once in onCreate and shared by every submit task.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumercode_layout);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在提交中...");
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("激活码开通");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);
		etCode = (EditText) findViewById(R.id.et_ConsumerCode);
		btnSubmit = (Button) findViewById(R.id.btn_ConsumerCode);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = etCode.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected here, before any request.
				if (code.length() == 0) {
					Toast.makeText(ConsumerCodeActivity.this, "请输入激活码", Toast.LENGTH_SHORT).show();
				} else {
					new SubmitTask().execute(code);
				}
			}
		});
	}

	private class SubmitTask extends AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... params) {
			// Any exception from the call becomes a failed result with a connection message, so
			// onPostExecute still gets a result with Msg set.
			YXH_ResultBean<String> result;
			try {
				result = SubmitCDKEYBusiness.getSubmitCDKEY(getApplicationContext(), params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				result = new YXH_ResultBean<String>();
				result.setSuccess(false);
				result.setMsg("连接服务器失败");
			}
			return result;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);
			// Checked first so a dialog that is not showing is left alone.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The server or fallback message is shown whatever the outcome.
			Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			// 开通成功：结果码2（开通快捷支付页面据此显示开通结果）
			if (result.isSuccess()) {
				setResult(2);
				finish();
			}
		}
	}
}
