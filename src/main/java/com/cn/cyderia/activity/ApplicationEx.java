/*
 * Keeps every activity handed to addTask in order, so the app can close the newest one still open
 * or all of them at once.
 */
package com.cn.cyderia.activity;

import android.app.Activity;

import com.prilalix.qdpayplugin.QDPayPluginApp;

import java.util.LinkedList;

/**
 * 应用（同时是支付插件所需的 Application）：记录打开的界面，用于退出
 */
public class ApplicationEx extends QDPayPluginApp {
	private final LinkedList<Activity> activityList = new LinkedList<Activity>();

	public void addTask(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭最后打开、尚未关闭的界面 */
	public void finishActivity() {
		while (!activityList.isEmpty()) {
			// Entries already finishing are dropped on the way, so one call finishes at most one
			// activity.
			Activity activity = activityList.removeLast();
			if (!activity.isFinishing()) {
				activity.finish();
				return;
			}
		}
	}

	/** 关闭所有界面 */
	public void finishAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
