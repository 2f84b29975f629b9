/*
 * Shows the agreement page for either transfers or credit card repayments in a WebView, with a
 * back button on the navigation bar. The constructor inflates the layout, binds the WebView in
 * setButton and loads the page in init, so setButton must run first. resultType only chooses the
 * title: 0 gives the transfer agreement and any other value the repayment agreement. onShow
 * applies the title again so it is restored when the user returns to this screen.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 类名称：RemittanceServiceProtocolView
 * 
 * 类描述：转账汇款 / 信用卡还款业务协议
 */
public class RemittanceServiceProtocolView extends QDView {

	View remittanceServiceProtocolView;
	WebView accounttransferprotocal_webview;
	int resultType = 0;

	public RemittanceServiceProtocolView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		remittanceServiceProtocolView = LayoutInflater.from(mainActivity)
				.inflate(QDPAYR.layout.getId(packageName,
						"remittanceserviceprotocol"), null);
		setView(remittanceServiceProtocolView);
		setButton();
		init();
	}

	/**
	 * Sets the title right away as well as storing the choice, so calling this while the view is
	 * visible updates the bar at once.
	 */
	public void resultType(int result) {
		resultType = result;
		if (resultType == 0) {
			narViewController.getNavView().setText("转账汇款业务协议");
		} else {
			narViewController.getNavView().setText("信用卡还款业务协议");
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		if (resultType == 0) {
			narViewController.getNavView().setText("转账汇款业务协议");
		} else {
			narViewController.getNavView().setText("信用卡还款业务协议");
		}
		// The left button belongs to the nav controller and is shared, so its listener is replaced
		// on every show to make it go back from this view.
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
	}

	public void setButton() {

		accounttransferprotocal_webview = (WebView) remittanceServiceProtocolView
				.findViewById(QDPAYR.id.getId(packageName,
						"accounttransferprotocal_webview"));
	}

	public void init() {

		accounttransferprotocal_webview.loadUrl("http://203.0.113.7:8007/oem_personal/business/gxq/businessNotice.html");

		// 0 is View.SCROLLBARS_INSIDE_OVERLAY, which draws the scroll bar over the page content.
		accounttransferprotocal_webview.setScrollBarStyle(0);
		accounttransferprotocal_webview.getSettings().setJavaScriptEnabled(true);
		accounttransferprotocal_webview.getSettings().setDefaultTextEncodingName("UTF-8");
	}

}
