/*
 * Holds the activity, a root view and a LinearLayout looked up inside that view, giving screens
 * one common place for them; onShow is an empty hook.
 */
package com.prilalix.qdpayplugin.ui;

import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.QDPayPluginActivity;

/**
 * 视图控制器
 *
 */
public abstract class QDViewController {
	/** 布局管理器 */
	private LinearLayout linearLayout;
	/** 主台 */
	public QDPayPluginActivity mainActivity;
	/** 视图 */
	private View view;

	/**
	 * Leaves mainActivity null until setMainActivity is called.
	 */
	public QDViewController() {

	}
	public QDViewController(QDPayPluginActivity mainActivity) {
		this.setMainActivity(mainActivity);
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setView(View view, AttributeSet attrs) {

		this.view = view;
	}

	public View getView() {
		return view;
	}

	/**
	 * Empty by default; subclasses override it.
	 */
	public void onShow() {

	}

	/**
	 * Needs setView first, because the id is looked up inside the current view.
	 */
	public void setLinearLayout(int id) {
		linearLayout = (LinearLayout) view.findViewById(id);
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setMainActivity(QDPayPluginActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public QDPayPluginActivity getMainActivity() {
		return mainActivity;
	}

}
