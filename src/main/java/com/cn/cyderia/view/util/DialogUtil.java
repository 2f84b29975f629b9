/*
 * Static helpers that show AlertDialogs. One offers to open the wireless settings; the other asks
 * for confirmation before launching an activity by class name.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 通用对话框
 */
public class DialogUtil {
	/** 网络不可用提示：可去系统网络设置 */
	public static void Networkdialog(final Context context, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// NEW_TASK lets the intent start even when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 同 Networkdialog */
	public static void dialog(Context context, String msg, String title) {
		Networkdialog(context, msg, title);
	}

	/** 确认后打开 className 指定的界面；对话框宽 4/5 屏宽、高 2/5 屏高 */
	public static void Two_ButtonDialog(final Activity activity, String msg, final String className, int screenW,
			int screenH) {
		Dialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// className must be a fully qualified activity class inside this app's
						// package.
						activity.startActivity(new Intent().setClassName(activity, className));
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
		// Applied after show. A 1080x1920 screen gives 864x768, and integer division rounds down.
		dialog.getWindow().setLayout(screenW * 4 / 5, screenH * 2 / 5);
	}
}
