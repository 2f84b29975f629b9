/*
 * Shows the result of the real-name check. On creation, a background task fetches the status for
 * the stored user phone while a blocking progress dialog is shown. The returned status code then
 * fills the status and cause texts. Status 2 sets the re-submit flag, which sends the Next button
 * back to the first real-name step instead of the main page. The home icon always opens the main
 * page and finishes this screen. A failed request shows its message as a toast.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.RealNameBusiness;
import com.cn.cyderia.model.RealNameResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;

/**
 * 实名认证第三步--审核结果
 * */
public class ThirdRealNameActivty extends Activity implements
		View.OnClickListener {

	private ImageView iv_logo;
	private Button btnRight;
	private ImageView btnHome;
	private TextView tvTitle;

	private TextView tv_status;
	private TextView tv_cause;
	private Button btn_Next;

	private ProgressDialog mProgressDialog;
	/**
	 * Set to true only when the server reports status 2. If Next is pressed before a result
	 * arrives, the flag is still false, so the button goes to the main page.
	 */
	private boolean isRe_submit=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_realname_layout);

		setupView();
		setListener();

		// The phone number is the task's only parameter; doInBackground reads it as params[0].
		new ReslutTask().execute(User.getUserPhone());
	}

	private void setupView() {

		this.btnHome = (ImageView) findViewById(R.id.yt_home);
		this.btnRight = (Button) findViewById(R.id.yt_RightBtn);
		this.btnRight.setVisibility(View.GONE);
		this.tvTitle = (TextView) findViewById(R.id.yt_header_title);
		this.tvTitle.setText("实名认证");
		this.iv_logo = (ImageView) findViewById(R.id.yt_logo);
		this.iv_logo.setVisibility(View.GONE);

		tv_cause = (TextView) findViewById(R.id.tv_cause);
		tv_status = (TextView) findViewById(R.id.tv_status);

		btn_Next = (Button) findViewById(R.id.btn_Next);

	}

	private void setListener() {

		btn_Next.setOnClickListener(this);
		this.btnHome.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		Intent mIntent;

		switch (v.getId()) {
		case R.id.yt_home:
			mIntent = new Intent(this, MainPageActivity.class);
			this.startActivity(mIntent);
			finish();
			break;
		case R.id.btn_Next:
			if (isRe_submit) {//重新提交,需跳到第一步填写信息
				isRe_submit=false;
				mIntent = new Intent(this, FristRealNameActivity.class);
				this.startActivity(mIntent);
				finish();
			}else {	//如果审核通过或者提交成功.就跳到首页.
				mIntent = new Intent(this, MainPageActivity.class);
				this.startActivity(mIntent);
				finish();
			}
			break;
		}
	}
	
	class ReslutTask extends AsyncTask<String, Integer, YXH_ResultBean<RealNameResult>>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and not cancelable, so the user cannot close it; it is
			// dismissed only in onPostExecute.
			mProgressDialog = ProgressDialog.show(ThirdRealNameActivty.this, null, "正在努力获取信息，请稍候...", true,
					false);
			
		}

		@Override
		protected YXH_ResultBean<RealNameResult> doInBackground(String... params) {
			String nodecode=params[0];
			YXH_ResultBean<RealNameResult> mResultBean=null;
			try {
				// Any exception, network or parsing, is caught below and turned into a failed
				// bean, so onPostExecute never gets null from that path.
				mResultBean=RealNameBusiness.getRealNameResult(getApplicationContext(),nodecode);
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean=new YXH_ResultBean<RealNameResult>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<RealNameResult> result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it is still showing, so a dialog that is already
			// gone causes no error.
			if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result.isSuccess()) {
				
				RealNameResult mResult=result.getInnerResult();
				// Status 0 means pending, 1 passed and 2 failed. Any other value leaves the
				// layout's default texts and keeps isRe_submit false.
				if (mResult.getStatus()==0) {
					tv_status.setText("认证中....");
					tv_cause.setText("您的实名认证信息已经提交，请您耐心等待，我们的工作人员会尽快为您审核,谢谢.");
				}else if (mResult.getStatus()==1) {//认证通过
					// Saves the pass in User, so later screens read the user as verified without
					// asking the server again.
					User.setUserIsrealname(1);
					tv_status.setText("恭喜您,认证成功");
					tv_cause.setText("您的实名认证信息已经认证成功，欢迎您的使用，谢谢.");
				}else if (mResult.getStatus()==2) {//认证失败，可以重新认证
					tv_status.setText("认证失败....");
					String reason=mResult.getFailReason();
					// The server's reason is placed inside HTML markup. For a reason "X", the
					// output is a red line "原因:X" followed by a paragraph in the second colour.
					String html_str="<font color=#E74747>原因:"+reason+"</font> <p><font color=#046b81>您的实名认证信息认证失败，请核对好失败原因后重新提交实名认证信息，谢谢.</font></p>";
					tv_cause.setText(Html.fromHtml(html_str));
					isRe_submit=true;
				}
				
				
			}else {
				// Either the server's message or the "连接服务器失败" text set in doInBackground.
				String MSG=result.getMsg();
				Toast.makeText(getApplicationContext(), MSG, Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
		
	}
}
