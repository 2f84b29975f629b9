/*
 * A progress dialog that createDialog builds with a fixed style and layout, centered on screen.
 * setMessage changes its label.
 */
package com.cn.cyderia.view.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cn.cyderia.activity.R;

/**
 * 自定义加载进度框（布局 customprogressdialog，文字 id_tv_loadingmsg）
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public void setMessage(String strMessage) {
		// findViewById searches the dialog's content, so this works only after setContentView, as
		// createDialog does it; otherwise the message is dropped.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
}
