/*
 * Hosts the main menu. Each tile click in onClick either opens a screen directly or, when the
 * static User real-name flag is not 1, first runs one of three AsyncTasks that ask
 * RealNameBusiness for the user's verification status off the main thread. Each task shows the
 * shared progressDialog, dismisses it afterwards, stores the status in realNameStatus, and then
 * opens a screen, shows the showDialog notice or toasts the error. The more tile runs VerThread
 * instead: it calls UpdateService.isUpdate off the main thread and posts the outcome to mHandler,
 * which calls checkUpdate or shows the up-to-date dialog. Exit, from the header button or from
 * Back, always goes through the isHome confirmation.
 */
package com.cn.cyderia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.RealNameBusiness;
import com.cn.cyderia.model.RealNameResult;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.service.UpdateService;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CcDialActivity;
import com.prilalix.qdpayplugin.QDPayPluginActivity;

public class MainPageActivity extends BaseActivity implements View.OnClickListener {

	private Button btnRight;// 退出
	private ImageView btnHome;// 返回
	private TextView tvTitle;// title
	private ImageView iv_logo;// LOGO
	private TextView tv_Ver;// 版本
	private LinearLayout ll_kjzhf;// 快捷支付
	private LinearLayout ll_yechx;// 余额查询
	private LinearLayout ll_jyjl;// 交易记录
	private LinearLayout ll_yhk;// 银行卡
	private LinearLayout ll_shmrzh;// 实名认证
	private LinearLayout ll_xgmm;// 修改密码
	private LinearLayout ll_more;// 更多
	private LinearLayout ll_yunhu;//云户

	/**
	 * Shared by all three tasks: each onPreExecute replaces it with a new non-cancelable spinner,
	 * and each onPostExecute dismisses whatever it points to at that moment.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Last status written by any of the tasks, which branch on -1, 0, 1 and 2; nothing outside the
	 * tasks reads it.
	 */
	private int realNameStatus;

	/**
	 * Captured once in onCreate and used only by showDialog to size its window.
	 */
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Created in setupView; VerThread calls isUpdate on it and mHandler calls checkUpdate.
	 */
	private UpdateService mUpdateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// setupView must run first because setListener dereferences the views it looks up.
		setupView();
		setListener();
	}

	/**
	 * Creates mUpdateService before any click can start VerThread, hides the home icon and labels
	 * the right header button 退出 (exit).
	 */
	private void setupView() {
		mUpdateService = new UpdateService(this);
		
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnHome.setVisibility(View.GONE);

		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setText("退出");

		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("微迪支付");

		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.VISIBLE);

		tv_Ver = (TextView) findViewById(R.id.tv_ytVer);
		tv_Ver.setText(YXH_AppConfig.YTSW_VER);

		ll_kjzhf = (LinearLayout) findViewById(R.id.ll_kuaijiezhifu);
		ll_yechx = (LinearLayout) findViewById(R.id.ll_chaxunyue);
		ll_jyjl = (LinearLayout) findViewById(R.id.ll_jiaoyijile);
		ll_yhk = (LinearLayout) findViewById(R.id.ll_bangdingyinghangka);
		ll_shmrzh = (LinearLayout) findViewById(R.id.ll_shimingrenzheng);
		ll_xgmm = (LinearLayout) findViewById(R.id.ll_xiugaimima);
		ll_more = (LinearLayout) findViewById(R.id.ll_gengduo);
		ll_yunhu =(LinearLayout) findViewById(R.id.ll_yunhu);
	}

	/**
	 * All clickable views share this activity as their listener; onClick tells them apart by view
	 * ID.
	 */
	private void setListener() {
		btnRight.setOnClickListener(this);
		ll_kjzhf.setOnClickListener(this);
		ll_yechx.setOnClickListener(this);
		ll_jyjl.setOnClickListener(this);
		ll_yhk.setOnClickListener(this);
		ll_shmrzh.setOnClickListener(this);
		ll_xgmm.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		ll_yunhu.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		// The quick pay, balance, records, bank card and real-name tiles are gated on
		// User.getUserIsrealname() == 1, and any other value starts a status query instead of
		// navigating; the yunhu and change-password tiles open with no check.
		switch (v.getId()) {

		case R.id.yt_RightBtn:
			isHome();
			break;

		case R.id.ll_kuaijiezhifu:
			// 判断用户是否实名认证
			if (User.getUserIsrealname() == 1) { // 1-已经实名认证
				Intent intent = new Intent();
				// 用classname方式跳转
				intent.setClassName(getApplicationContext(), "com.cn.cyderia.activity.YXH_ToCashActivity");
				startActivity(intent);
			} else {
				// 查询实名认证结果
				new ToPayTask().execute(User.getUserPhone());
			}
			break;

		case R.id.ll_chaxunyue:
			if (User.getUserIsrealname() == 1) {
				Intent intent = new Intent(this, QDPayPluginActivity.class);
				String arg = "{\"appSign\":\"YOUR_APP_SIGN\","
						+ "\"appOrderid\":\"\"," + "\"addInfo\":\"附加信息\"," + "\"payeeNo\":\"demo\","
						+ "\"payeeName\":\"名字\"," + "\"payeePhone\":\"\"," + "\"payeeEmail\":\"\","
						+ "\"payeeSign\":\"10010\"}";
				// Wraps the parameters with action qd_query and hands the whole string to the
				// plugin as the "request" extra, started with request code 3.
				String requestStr = "{action:\"qd_query\",reqParam:" + arg + "}";
				System.out.println("requestStr:" + requestStr);
				intent.putExtra("request", requestStr);
				startActivityForResult(intent, 3);
			} else {
				// Passing the plugin class name makes ReslutTask re-enter onClick(ll_yechx) once
				// verification passes, so this branch builds the request at that point.
				new ReslutTask("com.prilalix.qdpayplugin.QDPayPluginActivity").execute(User.getUserPhone());
			}
			break;

		case R.id.ll_jiaoyijile:
			if (User.getUserIsrealname() == 1) {
				Intent intent = new Intent(this, Temp_OGDetailActivity.class);
				startActivity(intent);
			} else {
				new ReslutTask("com.cn.cyderia.activity.Temp_OGDetailActivity").execute(User.getUserPhone());
			}
			break;

		case R.id.ll_yunhu:
			Intent intent = new Intent(this,CcDialActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_shimingrenzheng:
			if (User.getUserIsrealname() == 1) {
				Intent intent2 = new Intent(this, PersonInfoActvity.class);
				startActivity(intent2);
			} else {
				new RealNameTask().execute(User.getUserPhone());
			}
			break;

		case R.id.ll_bangdingyinghangka:
			if (User.getUserIsrealname() == 1) {
				Intent intent4 = new Intent(this, BindBankCardActivity.class);
				startActivity(intent4);
			} else {
				new ReslutTask("com.cn.cyderia.activity.BindBankCardActivity").execute(User.getUserPhone());
			}
			break;

		case R.id.ll_xiugaimima:
			Intent intent5 = new Intent(this, ChangePWActivity.class);
			startActivity(intent5);
			break;

		case R.id.ll_gengduo:
			// isUpdate is called and its result used synchronously, so the check runs on a worker
			// thread and reports back through mHandler.
			new VerThread().start();
			break;
		}
	}

	/**
	 * Worker thread for the update check. It prepares a Looper in case isUpdate needs one and
	 * ends after the check.
	 */
	class VerThread extends Thread {
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			
			// mHandler calls checkUpdate when this is true and shows the up-to-date dialog when it
			// is false.
			boolean isLatestVer = mUpdateService.isUpdate();
			// When isToInstall is set after the check, it is cleared and nothing is posted, so
			// neither follow-up runs for this click.
			if(YXH_AppConfig.isToInstall){
				YXH_AppConfig.isToInstall = false;
			}else{
				// The boolean travels in the Bundle, because what only selects case 0 in mHandler.
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isLatestVer", isLatestVer);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may show dialogs or call checkUpdate.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				boolean isLatestVer = msg.getData().getBoolean("isLatestVer");
				if(isLatestVer){
					mUpdateService.checkUpdate();
				}else{
					isLatestVerDialog();
				}
				break;
			}

			}
		}
	};

	private void isLatestVerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检查更新");
		builder.setMessage("当前是最新版本");
		// Not cancelable, so only the OK button closes it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog isLatestDialog = builder.create();
		isLatestDialog.show();
	}

	@Override
	public void onBackPressed() {
		isHome();
	}

	/**
	 * Used by both the header exit button and Back: 取消 does nothing and 确定 finishes this activity.
	 */
	private void isHome() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出微迪支付吗?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).show();
	}

	private void showDialog(String msg) {
		
		// show() comes before setContentView so that the custom layout replaces the dialog's
		// default content after it has been built.
		final AlertDialog dlg = new AlertDialog.Builder(MainPageActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_norealname);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		layoutParams.x = 0;
		layoutParams.y = 0;
		// The window is 4/5 of the screen width by 1/3 of its height, centered with zero offset;
		// for example, 1080×1920 gives 864×640.
		layoutParams.width = screenWidth * 4 / 5;
		layoutParams.height = screenHeight / 3;
		window.setAttributes(layoutParams);

		TextView rnStatus = (TextView) window.findViewById(R.id.tv_isRealName);
		rnStatus.setText(msg);

		// Only the cancel button is wired, and it dismisses the dialog.
		Button btnCancel = (Button) window.findViewById(R.id.btnDialogCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 在多线程下查询用户是否实名认证
	 */
	class ReslutTask extends AsyncTask<String, Integer, YXH_ResultBean<RealNameResult>> {
		/**
		 * Stays null when the no-arg constructor is used; a confirmed status then only sets the
		 * User flag and opens nothing.
		 */
		private String classname = null;

		public ReslutTask(String _classname) {
			this.classname = _classname;
		}

		public ReslutTask() {
			super();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// 查询时开启进度条
			progressDialog = ProgressDialog.show(MainPageActivity.this, null, "正在努力获取信息，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<RealNameResult> doInBackground(String... params) {
			// params[0] is the phone number passed to execute(), so at least one argument is
			// required.
			String phone = params[0];
			YXH_ResultBean<RealNameResult> mResultBean;
			// Any exception becomes a failed bean with the message 连接服务器失败 (failed to connect to
			// server), so the error is toasted in onPostExecute.
			try {
				mResultBean = RealNameBusiness.getRealNameResult(getApplicationContext(), phone);
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean = new YXH_ResultBean<RealNameResult>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		protected void onPostExecute(YXH_ResultBean<RealNameResult> result) {
			super.onPostExecute(result);

			// Dismissed before branching so that the spinner does not stay over the notice dialog
			// or the next screen.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			if (result.isSuccess()) {
				RealNameResult mResult = result.getInnerResult();
				realNameStatus = mResult.getStatus();
				// Statuses -1, 0 and 2 each get an explanatory notice through showDialog; a status
				// outside -1 to 2 does nothing more after the spinner closes.
				if (realNameStatus == -1) {
					// 弹出对话框
					showDialog("您还未实名认证，赶快去实名认证吧....");
				} else if (realNameStatus == 0) {
					// 弹出对话框
					showDialog("您的实名认证还在审核中,请耐心等待....");
				} else if (realNameStatus == 2) {
					// 弹出对话框
					showDialog("很遗憾，您的实名认证审核未通过，点击实名认证查看失败原因");
				} else if (realNameStatus == 1) {
					// Caching 1 lets later tile clicks navigate directly without another query.
					User.setUserIsrealname(1);

					// Re-entering onClick now takes the flag-is-1 branch, so it builds the plugin
					// request instead of starting another task.
					if (QDPayPluginActivity.class.getName().equals(classname)) {
						onClick(ll_yechx);
					} else if (classname != null) {
						// Other targets are started by class name, like the direct branches in
						// onClick.
						Intent intent = new Intent();
						intent.setClassName(MainPageActivity.this, classname);
						startActivity(intent);
					}
				}
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 在多线程下查询用户是否实名认证
	 */
	class ToPayTask extends AsyncTask<String, Integer, YXH_ResultBean<RealNameResult>> {
		protected void onPreExecute() {
			super.onPreExecute();
			// 查询时开启进度条
			progressDialog = ProgressDialog.show(MainPageActivity.this, null, "正在努力获取信息，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<RealNameResult> doInBackground(String... params) {
			String phone = params[0];
			YXH_ResultBean<RealNameResult> mResultBean;
			try {
				mResultBean = RealNameBusiness.getRealNameResult(getApplicationContext(), phone);
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean = new YXH_ResultBean<RealNameResult>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		protected void onPostExecute(YXH_ResultBean<RealNameResult> result) {
			super.onPostExecute(result);

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			// Same status handling as ReslutTask, except that status 1 always opens
			// YXH_ToCashActivity, matching the quick pay tile's direct branch.
			if (result.isSuccess()) {
				RealNameResult mResult = result.getInnerResult();
				realNameStatus = mResult.getStatus();
				if (realNameStatus == -1) {
					// 弹出对话框
					showDialog("您还未实名认证，赶快去实名认证吧....");
				} else if (realNameStatus == 0) {
					// 弹出对话框
					showDialog("您的实名认证还在审核中,请耐心等待....");
				} else if (realNameStatus == 2) {
					// 弹出对话框
					showDialog("很遗憾，您的实名认证审核未通过，点击实名认证查看失败原因");
				} else if (realNameStatus == 1) {
					User.setUserIsrealname(1);
					Intent intent3 = null;
					intent3 = new Intent();
					// 用classname方式跳转
					intent3.setClassName(getApplicationContext(), "com.cn.cyderia.activity.YXH_ToCashActivity");
					startActivity(intent3);
				}
			} else {
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * AsyncTask 异步去查询实名认证
	 * 
	 */
	class RealNameTask extends AsyncTask<String, Integer, YXH_ResultBean<RealNameResult>> {

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(MainPageActivity.this, null, "正在努力获取信息，请稍候...", true, false);
		}

		@Override
		protected YXH_ResultBean<RealNameResult> doInBackground(String... params) {
			String phone = params[0];
			YXH_ResultBean<RealNameResult> mResultBean;
			try {
				mResultBean = RealNameBusiness.getRealNameResult(getApplicationContext(), phone);
			} catch (Exception e) {
				e.printStackTrace();
				mResultBean = new YXH_ResultBean<RealNameResult>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
			return mResultBean;
		}

		protected void onPostExecute(YXH_ResultBean<RealNameResult> result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			// Unlike the other tasks, every successful status opens a screen: -1 goes to
			// FristRealNameActivity and every other value to ThirdRealNameActivty, and the User
			// flag is left unchanged.
			if (result.isSuccess()) {
				RealNameResult mResult = result.getInnerResult();
				realNameStatus = mResult.getStatus();
				if (realNameStatus == -1) {

					// 跳转到实名认证
					Intent intent = new Intent(MainPageActivity.this, FristRealNameActivity.class);
					startActivity(intent);
				} else {
					// 跳转到实名认证结果(审核中，审核通过，审核未通过)
					Intent intent = new Intent(MainPageActivity.this, ThirdRealNameActivty.class);
					startActivity(intent);
				}
			} else {
				// A failure, including a converted exception, is only toasted; tapping the tile
				// again repeats the query.
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
