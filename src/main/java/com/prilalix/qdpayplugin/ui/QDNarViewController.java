/*
 * Navigation controller that keeps a stack of QDView screens and shows only the top one inside the
 * content area of a QDNavView, which also serves as its own view. Pushing, replacing and popping
 * each clear that area, add the new top's view and call onShow on it. The root screen is never
 * popped. Showing again forces portrait orientation and makes the title bar visible.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.listener.QDOnBackListener;

import java.util.Stack;

public class QDNarViewController extends QDViewController implements View.OnClickListener {
	private Button buttonL;// 左侧按钮
	private Button buttonR;// 右侧按钮
	private TextView textView;
	private LinearLayout linearLayout;// view容器
	private Stack<QDView> vcStack;// 压入弹出管理
	private QDNavView navView;// 导航
	private String packageName;

	public QDNarViewController(QDPayPluginActivity mainActivity) {
		super();
		setMainActivity(mainActivity);
		packageName = mainActivity.getApplication().getPackageName();
		vcStack = new Stack<QDView>();
		setNavView(new QDNavView(mainActivity));
		// Registers this controller as the back button's listener, replacing the forwarding
		// listener that QDNavView installs in its constructor.
		getNavView().setBackListener(this);
		setLinearLayout(getNavView().getLinearLayout());
		setView(getNavView());
		setButtonL(getNavView().getBtnBack());
		setButtonR(getNavView().getBtnItem());
		setButtonTextL(mainActivity.getString(QDPAYR.string.getId(packageName, "qd_return")));
	}

	public void setButtonTextL(String str) {
		getButtonL().setText(str);
	}

	@Override
	public void onClick(View v) {
		// With only the root screen stacked the press is ignored; otherwise the top screen handles
		// it in its onBack.
		if (vcStack.size() > 1) {
			getTopViewController().onBack();
		}
	}

	/**
	 * 添加view
	 */
	public void pushViewController(QDView vc) {
		getVcStack().push(vc);
		getLinearLayout().removeAllViews();
		getLinearLayout().addView(vc.getView());
		setButton();
		vc.onShow();
	}

	/**
	 * 修改当前view
	 */
	public void changeTopViewController(QDView vc) {
		// On an empty stack there is nothing to pop, so this behaves like pushViewController.
		if (!getVcStack().empty()) {
			getVcStack().pop();
		}
		getVcStack().push(vc);
		getLinearLayout().removeAllViews();
		getLinearLayout().addView(vc.getView());
		setButton();
		vc.onShow();
	}

	/**
	 * 退出 view
	 */
	public QDView popViewController() {
		return popViewController(null);
	}

	public QDView popViewController(QDOnBackListener onbacklistenr) {
		QDView vc = null;
		// Popping needs at least two entries; with one or none nothing changes and null is
		// returned. For example, three stacked screens leave two, and the new top's view is shown.
		if (!getVcStack().empty() && getVcStack().size() > 1) {
			vc = (QDView) getVcStack().pop();
			if (getVcStack().size() > 0) {
				getLinearLayout().removeAllViews();
				getLinearLayout().addView(((QDView) getVcStack().peek()).getView());
			}
			setButton();
			// The optional callback runs after the new top's view is in place but before onShow.
			if (onbacklistenr != null) {
				onbacklistenr.onBackListener();
			}
			onShow();
		}
		return vc;
	}

	public void setButton() {
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	@Override
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setButtonL(Button buttonL) {
		this.buttonL = buttonL;
	}

	public Button getButtonL() {
		return buttonL;
	}

	public void setButtonR(Button buttonR) {
		this.buttonR = buttonR;
	}

	public Button getButtonR() {
		return buttonR;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setVcStack(Stack<QDView> vcStack) {
		this.vcStack = vcStack;
	}

	public Stack<QDView> getVcStack() {
		return vcStack;
	}

	public void setNavView(QDNavView navView) {
		this.navView = navView;
	}

	public QDNavView getNavView() {
		return navView;
	}

	/**
	 * After gc the stack is null, so the push, pop and show methods must not be called again on
	 * this controller.
	 */
	public void gc() {
		setView(null);
		setVcStack(null);
	}

	public QDView getTopViewController() {
		return vcStack.peek();
	}

	@Override
	public void onShow() {
		((QDView) getVcStack().peek()).onShow();
		// Every re-show resets the orientation to portrait, undoing a landscape request made
		// through setWindowRequestedOrientation.
		mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setLinearLayoutVisibility(LinearLayout.VISIBLE);
	}

	public void setLinearLayoutVisibility(int v) {
		getNavView().getLinearLayoutTittle().setVisibility(v);
	}
	
	public void setWindowRequestedOrientation() {
		mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

}
