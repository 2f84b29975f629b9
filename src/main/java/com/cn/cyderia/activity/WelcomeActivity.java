/*
 * Splash screen that decides when to move on to the login screen. With a network connection, a
 * background thread asks UpdateService whether an update exists and reports back through mHandler.
 * Message 0 hands control to the update check, and message 1 leads to Jump. Without a connection,
 * a dialog is shown and no thread starts. A gesture with direction 2 calls Jump at any time.
 * YXH_AppConfig.isFromOpenPage is true from onCreate until Jump.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.cn.cyderia.service.UpdateService;
import com.cn.cyderia.view.util.BuileGestureExt;
import com.cn.cyderia.view.util.CheckWeb;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.cyderia.view.util.YXH_AppConfig;

public class WelcomeActivity extends Activity {

	private boolean isUpdate = false;
	private boolean isNetworkAvailable;
	private ProgressBar bar;
	private GestureDetector gestureDetector;

	private UpdateService mUpdateService;
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there even
	 * though VerThread sends the messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A swipe may have left the splash already; then the check's answer is not shown.
			if (isFinishing()) return;
			switch (msg.what) {
			case 0:
				bar.setVisibility(View.GONE);
				mUpdateService.checkUpdate();
				break;
			case 1:
				bar.setVisibility(View.GONE);
				Jump();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openlayout);

		// Lifts StrictMode's thread checks on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		bar = (ProgressBar) findViewById(R.id.bar);
		
		isNetworkAvailable = CheckWeb.isNetworkAvailable(this);
		YXH_AppConfig.isFromOpenPage = true;
		mUpdateService = new UpdateService(this);
		
		if (isNetworkAvailable) {
			new VerThread().start();
		} else {
			DialogUtil.Networkdialog(this, "网络不可用，请设置网络?", "提示");
		}

		// Get GestureDetector Instance
		gestureDetector = new BuileGestureExt(this,
				new BuileGestureExt.OnGestureResult() {
					@Override
					public void onGestureResult(int direction) {
						// Other direction codes are ignored.
						if (direction == 2) {
							Jump();
						}
					}
				}).Buile();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void Jump() {
		
		YXH_AppConfig.isFromOpenPage = false;
		Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so Back does not return to it.
		finish();
	}

	class VerThread extends Thread {
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			isUpdate = mUpdateService.isUpdate();
			if (isUpdate) {
				mHandler.sendEmptyMessage(0);
			} else {
				// When isToInstall is set, no message is sent, and only the gesture leaves the
				// splash.
				if(!YXH_AppConfig.isToInstall){
					try {
						// Keeps the splash on screen at least 2000 ms before message 1.
						sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
