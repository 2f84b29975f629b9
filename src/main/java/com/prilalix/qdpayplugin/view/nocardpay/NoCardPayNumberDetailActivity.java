/*
 * Shows the no-card payment detail screen that the number entry screen pushes. The constructor
 * inflates its layout and passes it to the base view, and onShow sets up the shared navigation bar
 * each time the screen appears. No controls are wired, so the only action is back, which pops the
 * screen or, if it is the only screen left, reports a cancelled payment.
 */
package com.prilalix.qdpayplugin.view.nocardpay;

import android.view.LayoutInflater;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 无卡支付付款详情
 */
public class NoCardPayNumberDetailActivity extends QDView  {
	View noCardPayNumberDetail;

	public NoCardPayNumberDetailActivity(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		noCardPayNumberDetail = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "nocardpaynumberdetail"), null);
		setView(noCardPayNumberDetail); // 将布局设置给self,这个函数完成后，界面加载完成
		setButton();
	}

	public void setButton() {
		
	}

	public void onShow() {
		super.onShow();
		// 设置标题
		// 设置左按钮，标题，右按钮在下面函数中设置
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);

		narViewController.getNavView().setText("无卡支付");

		// 设置左按钮事件
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
	};

	public void onBack() {
		// This follows the same rule as the entry screen: pop when another screen lies below,
		// otherwise send result code 0 with empty fields.
		if (narViewController.getVcStack().size() > 1){
			narViewController.popViewController();
		} else {
			mainActivity.sendTransferResult("0", "取消支付", "", "", "", "", "","","","");
		}
	}

	
}
