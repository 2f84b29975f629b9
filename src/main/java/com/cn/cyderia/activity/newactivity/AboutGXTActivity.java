/*
 * Shows the about screen with the app version, a link to the registration protocol page and a
 * manual update check. The update row starts VerThread only when a network is available. That
 * thread shows a progress dialog, asks mUpdateService for the version state and posts the answer
 * to mHandler. The handler closes the dialog and either calls checkUpdate() or shows an up-to-date
 * dialog. Closing the progress dialog also quits the thread's message loop, so dismissal is what
 * lets VerThread end.
 */
package com.cn.cyderia.activity.newactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.activity.RegisterProtocolActivity;
import com.cn.cyderia.service.UpdateService;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 */
public class AboutGXTActivity extends BaseActivity {

	@ViewInject(R.id.backtrack)
	private ImageView backtrack;
	@ViewInject(R.id.header_title)
	private TextView header_title;
	
	@ViewInject(R.id.ll_check_update)
	private LinearLayout ll_check_update;
	@ViewInject(R.id.ll_company_intro)
	private LinearLayout ll_company_intro;
	@ViewInject(R.id.ll_about_protocol)
	private LinearLayout ll_about_protocol;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	PackageInfo info = null;
	/**
	 * Created in initView and used by VerThread and mHandler, so it must exist before the update
	 * row can be tapped.
	 */
	private UpdateService mUpdateService;
    /**
     * Null until the first check; set by VerThread and dismissed either by that thread or by
     * mHandler.
     */
    private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true IsExScreen result selects aty_about_gxt, otherwise the _ex layout; both must hold
		// every view id injected above.
		if (YXH_AppConfig.IsExScreen()){
			setLayout(this, R.layout.aty_about_gxt);
		}else{
			setLayout(this, R.layout.aty_about_gxt_ex);
		}
		initView();
	}

	private void initView() {
		header_title.setText("关于E达通");
		backtrack.setVisibility(View.VISIBLE);
		mUpdateService = new UpdateService(this);
		tv_version.setText("版本号:"+YXH_AppConfig.YTSW_VER);
	}

	@OnClick(R.id.backtrack)
	public void backtrackOnClick(View v) {
		finish();
	}

	@OnClick(R.id.ll_about_protocol)
	public void about_protocolOnClick(View v) {
		Intent protocolint = new Intent(this,RegisterProtocolActivity.class);
		startActivity(protocolint);
	}

	@OnClick(R.id.ll_check_update)
	public void check_updateOnClick(View v) {
		boolean networkState=NetworkDetector.detectNetwork( getApplicationContext());//检测网络是否可用
		// With no network nothing is shown at all.
		if(networkState){
			new VerThread().start();
		}
		
		
	}
	@OnClick(R.id.ll_company_intro)
	public void company_introOnClick(View v) {
	}
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * VerThread's messages are handled there and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.getData() != null) {
                        // Dismissing here also fires the listener set in VerThread, which quits
                        // that thread's looper.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // A true flag leads to mUpdateService.checkUpdate(); false shows the
                        // up-to-date dialog and rewrites the version label.
                        boolean isLatestVer = msg.getData().getBoolean("isLatestVer");
                        if (isLatestVer) {
                            mUpdateService.checkUpdate();
                        } else {
                            isLatestVerDialog();
                            tv_version.setText("版本号:"+YXH_AppConfig.YTSW_VER);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 是否是最新版本
     */
    private void isLatestVerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检查更新");
        builder.setMessage("当前是最新版本");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        Dialog isLatestDialog = builder.create();
        isLatestDialog.show();
    }

    
    class VerThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The looper lets this worker thread create the progress dialog and get its dismiss
            // callback; Looper.loop() below keeps the thread alive until that callback quits it.
            Looper.prepare();
            final Looper verLooper = Looper.myLooper();
            mProgressDialog = ProgressDialog.show(AboutGXTActivity.this, null, "正在检测版本，请稍候...", true, false);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    verLooper.quit();
                }
            });
            boolean isLatestVer = mUpdateService.isUpdate();
			// When isToInstall is true after isUpdate returns, the flag is cleared and the dialog
			// closed here, so mHandler gets no message.
			if (YXH_AppConfig.isToInstall) {
				YXH_AppConfig.isToInstall = false;
				mProgressDialog.dismiss();
			} else {
				Message msg = new Message();
				msg.what = 0;
				Bundle b = new Bundle();
				b.putBoolean("isLatestVer", isLatestVer);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
            Looper.loop();
        }
    }
    
}
