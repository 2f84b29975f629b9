/*
 * Shows an agreement notice page in a WebView inside a view hosted by the navigation controller,
 * and lets the user go on to add a card. The constructor inflates the layout and registers it with
 * setView. It then calls setButton, which finds the WebView and the button, before init, which
 * loads the page; init uses the WebView field, so this order is required. setType stores the
 * choice in isType and sets the navigation title. onShow resets the bar buttons each time the view
 * appears, and the button pushes a new AddPpaymentCardView.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class AccountTransferProtocolBindingsView extends QDView implements View.OnClickListener{
	View accountTransferProtocolBindingsView;
	WebView accounttransferprotocal_webview;
	private Button addaccounttransfernotice_btn;
	int isType=0;
	public AccountTransferProtocolBindingsView(
			QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
    	accountTransferProtocolBindingsView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName,"accounttransferprotocolbindings"), null);
    	this.setView(accountTransferProtocolBindingsView);
    	setButton();
    	init();
	}
	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
	}
	public void setType(int type){
		isType=type;
		// A type of 0 gives the first title, and every other value, negatives included, gives the
		// second.
		if(isType==0){
			narViewController.getNavView().setText("转账协议账户须知");
		}else{
			narViewController.getNavView().setText("还款协议账户须知");
		}
	}
	public void setButton(){
		accounttransferprotocal_webview=(WebView)accountTransferProtocolBindingsView.findViewById(QDPAYR.id.getId(packageName, "accounttransferprotocal_webview"));
		addaccounttransfernotice_btn=(Button)accountTransferProtocolBindingsView.findViewById(QDPAYR.id.getId(packageName, "addaccounttransfernotice_btn"));
		addaccounttransfernotice_btn.setOnClickListener(this);
	}
	public void init(){
		accounttransferprotocal_webview.loadUrl("http://203.0.113.7:8007/oem_personal/business/partner/agreementAccountNotice.html");
		accounttransferprotocal_webview.setScrollBarStyle(0);
        
		accounttransferprotocal_webview.getSettings().setJavaScriptEnabled(true); 
		accounttransferprotocal_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		
	}
	@Override
	public void onClick(View v) {
		// The id is looked up by name through QDPAYR at runtime, the same lookup setButton uses,
		// so the comparison matches the button registered there.
		if(v.getId()==QDPAYR.id.getId(packageName, "addaccounttransfernotice_btn")){
			AddPpaymentCardView addPpaymentCardView = new AddPpaymentCardView(mainActivity,narViewController);
			narViewController.pushViewController(addPpaymentCardView);
		}
	}
}
