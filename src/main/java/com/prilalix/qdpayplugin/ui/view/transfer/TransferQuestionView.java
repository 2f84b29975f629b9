/*
 * Shows a common-questions page for transfers or card repayments in a WebView, with a back button
 * on the navigation bar. The constructor binds and configures the WebView but loads nothing.
 * setType must be called to load a page and set the title: type 0 gives the transfer page and any
 * other value the repayment page. onShow only sets up the nav buttons, so the title from setType
 * stays until other code changes it.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class TransferQuestionView extends QDView {

	View  transferQuestionView;
	WebView accounttransferprotocal_webview;
	int  resultType;
	
	public TransferQuestionView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		transferQuestionView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "transferquestion"),null);
		
		setView(transferQuestionView);
		setButton();
		// init must come after setButton, because it configures the WebView field that setButton
		// assigns.
		init();
	}

	public void setButton(){
		
		accounttransferprotocal_webview = (WebView) transferQuestionView
				.findViewById(QDPAYR.id.getId(packageName,
						"accounttransferprotocal_webview"));
	}
	
	/**
	 * Each call loads the chosen page again and overwrites the navigation title.
	 */
	public  void  setType(int type){
		resultType = type;
		
		if(resultType == 0){
			Log.d("2222222222222222", "22222222222222");
			accounttransferprotocal_webview.loadUrl("http://203.0.113.7:8007/oem_personal/business/gxq/transfer.html");
			narViewController.getNavView().setText("转账常见问题");
		}else{
			Log.d("11111111111111111", "11111111111111");
			accounttransferprotocal_webview.loadUrl("http://203.0.113.7:8007/oem_personal/business/gxq/CreditCardPayments.html");
			narViewController.getNavView().setText("还款常见问题");
		}
		
	}
	
	public void init(){
		accounttransferprotocal_webview.setScrollBarStyle(0);
		accounttransferprotocal_webview.getSettings().setJavaScriptEnabled(
				true);
		accounttransferprotocal_webview.getSettings()
				.setDefaultTextEncodingName("UTF-8");
	}
	
	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		// The shared left button gets a new listener on every show, so back always leaves this
		// view.
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});

	}
	
}
