/*
 * Shows the navigation bar's left button wired to onBack, which cancels the view.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;

public class QDPluginSkyDownLoadView extends QDPluginBusinessView {

	public QDPluginSkyDownLoadView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
	}

	@Override
	public void onShow() {
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
		super.onShow();
	}

	
	@Override
	public void onBack() {
		Constants.log("QDPluginSkyDownLoadView:onBack");
		// Stops the driver first, then reports a query result with code 0 and the text "取消" to the
		// activity.
		QDDrveSo.iQDDriver.stop();
		mainActivity.sendQueryResult(
				0, "取消", "", "");
	}
	

}
