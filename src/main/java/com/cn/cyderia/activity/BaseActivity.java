/*
 * Base for screens that share a no-title window, registration with the application object and one
 * reusable progress dialog. onCreate must run before anything else because it creates the dialog
 * and adds the activity to ApplicationEx. Subclasses then call setLayout to set their content and
 * bind annotated views. The show and dismiss helpers check the dialog's state, so repeated calls
 * are harmless.
 */
package com.cn.cyderia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.cn.cyderia.view.util.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;

public class BaseActivity extends FragmentActivity {

	protected BaseActivity activity;
	public Context context;
	public ApplicationEx applicationEx;
	protected CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any content is set, which is why it sits here
		// ahead of the subclass's setLayout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		applicationEx = (ApplicationEx) getApplication();
		applicationEx.addTask(this);
		init();

	}

	/**
	 * Sets the content first, then injects views, because injection can only find views that are
	 * already in the layout.
	 */
	protected void setLayout(BaseActivity activity, int inflater) {
		this.activity = activity;
		setContentView(inflater);
		ViewUtils.inject(this.activity);
	}

	private void init() {
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.setMessage("发送红包中...");

	}

	public void showProgress(String msg) {
		// Does nothing while the dialog is already showing, so the message shown is not swapped
		// mid-display.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	public void showDefaultProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage("数据加载中，请稍候！");
			progressDialog.show();
		}
	}

	public void setMessage(String message) {
		if (progressDialog != null) {
			// A null message falls back to the default loading text.
			progressDialog.setMessage(message != null ? message : "数据加载中，请稍候！");
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
