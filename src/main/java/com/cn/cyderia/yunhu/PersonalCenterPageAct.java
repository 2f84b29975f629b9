/*
 * Shows a personal-center screen with the user's phone number and a talk-time balance that arrives
 * as an intent extra. Home closes the screen, and exit asks for confirmation before finishing the
 * shared dial activity and this one. When the activity restarts after a recharge flag was set,
 * GetBalanceTask fetches the balance in the background, stores it in the balance field and posts
 * message 1 to mHandler, which writes it to the view. VerThread runs a version check on its own
 * looper and reports through message 0. mProgressDialog is shared by the version check and the
 * balance task.
 */
package com.cn.cyderia.yunhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.service.UpdateService;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.HashMap;

public class PersonalCenterPageAct extends Activity implements View.OnClickListener{

	private ImageView btnHome;
	private Button btnRight,btnRecharge,
		           btn_ExitApplication;
	private LinearLayout ll_RechargeHistory,ll_changePw,ll_checkUpdate;

	private TextView title,tv_AccountNumber,
	                 tv_TalkTimeBalance;
	private UpdateService mUpdateService;
	/**
	 * Each background job overwrites this reference with its own dialog, so dismiss calls check
	 * isShowing first.
	 */
	private ProgressDialog mProgressDialog;		
	/**
	 * Holds display text. It is set from the intent, replaced by the balance task's result, and
	 * read by mHandler case 1.
	 */
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personacenterlayout);
		init();
		setListener();

	}
private void init() {

		mUpdateService = new UpdateService(this);
		// The extra may be absent, in which case it is null and a default label is used below.
		balance = getIntent().getStringExtra("Balance");	

		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		btn_ExitApplication = (Button) findViewById(R.id.btn_ExitApplication);
		

		title = (TextView) findViewById(R.id.yt_header_title);
		title.setText("个人中心");

		tv_AccountNumber = (TextView) findViewById(R.id.tv_AccountNumber);
		tv_AccountNumber.setText(User.getUserPhone());
		tv_TalkTimeBalance = (TextView) findViewById(R.id.tv_TalkTimeBalance);
		// With no extra, the screen shows a zero-minutes label instead of an empty view.
		if(balance==null){
			balance = "0分钟";
		}
		tv_TalkTimeBalance.setText(balance);
	}
	
	private void setListener() {
		btnHome.setOnClickListener(this);
		btnRecharge.setOnClickListener(this);
		btn_ExitApplication.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {

		// Only the home and exit ids have cases here, so a recharge click passes through the
		// switch with no action.
		switch (v.getId()) {

		case R.id.yt_home:
			finish();
			break;

		case R.id.btn_ExitApplication:
			new AlertDialog.Builder(PersonalCenterPageAct.this)
	        .setTitle("提示")
	        .setMessage("您确定要退出国信通吗?")
	        .setNegativeButton("取消",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {  
	                    }
	                })
	        .setPositiveButton("确定",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                       // The dial activity is reached through a static reference, which is
	                       // cleared after finishing so later checks see no live instance.
	                       if(CcDialActivity.mActivity != null){
	                           CcDialActivity.mActivity.finish();
	                           CcDialActivity.mActivity = null;
	                       }
	                       finish();
	                    }
	                })
	        .show();
			
			break;
		}

	}
	
	class VerThread extends Thread{

		@Override
		public void run() {
			super.run();
			
			// Preparing a looper lets this worker thread show a dialog. Looper.loop at the end
			// blocks until the dismiss listener quits it, so the thread ends when the progress
			// dialog is dismissed.
			Looper.prepare();
			final Looper verLooper = Looper.myLooper();
			mProgressDialog = ProgressDialog.show(PersonalCenterPageAct.this, null, "正在检测版本，请稍候...", true, true);
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					verLooper.quit();
				}
			});
			
			boolean isLatestVer = mUpdateService.isUpdate();
			
			// When the install flag is set, it is cleared and the dialog is dismissed directly,
			// which also stops the looper. Otherwise the result goes to mHandler, which dismisses
			// the dialog on the main thread.
			if(YXH_AppConfig.isToInstall){
				YXH_AppConfig.isToInstall = false;
				mProgressDialog.dismiss();
			}else{
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isLatestVer", isLatestVer);
				msg.setData(bundle);

				mHandler.sendMessage(msg);
			}

			
			Looper.loop();
		}
		
	}
	
	/**
	 * Created during activity construction, so this handler is bound to the main thread's looper
	 * and can touch views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 0:
				if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
				Bundle bundle = msg.getData();
				boolean isLatestVer = bundle.getBoolean("isLatestVer");
				
				if (isLatestVer){
					
					mUpdateService.checkUpdate();
					
				} else {
					
					isLatestVerDialog();
				}
				break;
			// Posted by GetBalanceTask after a successful fetch.
			case 1:
				tv_TalkTimeBalance.setText(balance);
			}
			
		}

	};
	
	private void isLatestVerDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检查更新");
		builder.setMessage("当前是最新版本");
		// The dialog is not cancelable, so only the button closes it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog isLatestDialog = builder.create();
		isLatestDialog.show();
		
	}
	
	
	
	public class GetBalanceTask extends AsyncTask<HashMap<String, Object>, Integer, YXH_ResultBean<String>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = ProgressDialog.show(PersonalCenterPageAct.this,
					null, "正在获取账户余额，请稍候...", true, true);
			
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(
				HashMap<String, Object>... params) {

			// Only the first map passed to execute is used.
			HashMap<String, Object> parametersMap = params[0];
			
			YXH_ResultBean<String> result;
			// A thrown exception becomes a failed result carrying a connection-failure message,
			// which onPostExecute shows as a toast.
			try {
				result = BalanceInquiryBusiness.GetBalanceInquiry(getApplicationContext(),parametersMap);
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
			
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			
			if(result.isSuccess()){
				balance  = result.getInnerResult();
				
				mHandler.sendEmptyMessage(1);
				
			}else{
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the request, so later restarts fetch again only if the flag
		// is set anew.
		if(YXH_AppConfig.rechargeSuccess){
			
			YXH_AppConfig.rechargeSuccess = false;
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("nodecode",User.getUserPhone());
				// The request sends the phone number as nodecode, plus a hash of the phone number
				// joined with the cloud-call auth value.
				String authString = YXH_MD5.GetHashFromString(User.getUserPhone() + YXH_AppConfig.getCloudCallAUTH());
				map.put("authString", authString);
				
				new GetBalanceTask().execute(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	


}
