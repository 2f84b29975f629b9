/*
 * A payment-amount screen: it validates the amount typed into its InputAmountView, stores the
 * accepted value and its expression on the activity, and pushes a QDPluginPaymentView onto the
 * navigation controller. An amount is rejected with an alert and nothing is stored if it is zero,
 * below MIN_AMOUNT, or above the app's maximum when one is set. setNavTitleorBtn runs in the
 * constructor and again in every onShow. It titles the bar with the payee name and labels the two
 * nav buttons from the consume bean's JSON navBtns. Back sends a cancel result with code 0, and
 * the left and right buttons send codes 2 and 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.InputAmountView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.InputAmountLitener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示充值金额界面
 */
public class QDInputAmountView extends QDView{

	InputAmountView inputAmountView;
	QDNarViewController narViewController;
	private InputAmountViewListener inputAmountViewListener;
	/**
	 * Lower bound for an accepted amount: 0.01 fails this check and gets the minimum-amount alert,
	 * while 0.02 passes.
	 */
	private double MIN_AMOUNT = 0.02;
	/**
	 * These are fields, not locals, so they keep their labels between calls of setNavTitleorBtn
	 * and are the values the click handlers later send.
	 */
	private String leftBtn="",rightBtn="";
	public interface InputAmountViewListener{
		public void setElfstatus(int eflStatus);
	}
	
	public QDInputAmountView(final QDPayPluginActivity mainActivity,QDNarViewController narViewController) {
		super(mainActivity,narViewController);
		this.narViewController = narViewController;
		this.mainActivity = mainActivity;
		inputAmountView = new InputAmountView(mainActivity);
		inputAmountView.setInputAmountLitener(new InputAmountLitener() {
			
			@Override
			public void btnOnClickAction(String payAmoutnt,String amoutntEd) {

				// The checks run in order (zero, under minimum, over maximum), and the first one
				// that fails alerts and returns before anything is stored or pushed. The zero and
				// minimum alerts reset the input through setValue when they are dismissed.
				try {
					double amount = Double.parseDouble(payAmoutnt);
					if(amount==0){
						alert(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_enter_amount_payment")), new QDOnclickListener() {
							@Override
							public void onClick() {
								inputAmountView.setValue();
							}
						});
						return;
					}
					if(amount<MIN_AMOUNT){
						alert(mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_msg_amount_payment")), new QDOnclickListener() {
							@Override
							public void onClick() {
								inputAmountView.setValue();
							}
						});
						return;
					}
					// A maximum of 0 means there is no upper limit. With a maximum of 500, an
					// input of 600 shows the app's custom message, or the string resource when
					// that message is empty.
					if(qdApp().getMaxMoney() != 0){
						String str = qdApp().getMoneyTooMuchMsg();
						if("".equals(str))
							str = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_max_amount_payment"));
						if(amount > qdApp().getMaxMoney()){
							alert(str, null);
							return;
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}

				// Stored on the activity so that onShow can refill the input when this screen is
				// shown again.
				mainActivity.setThisPayAmount(payAmoutnt);
				mainActivity.setThisAmountExpression(amoutntEd);
				
				QDPluginPaymentView paymentView = new QDPluginPaymentView(mainActivity,narViewController);
				narViewController.pushViewController(paymentView);
			}
		});
		
		// A no-op listener; calls made through getInputAmountViewListener have no effect.
		inputAmountViewListener = new InputAmountViewListener(){
			@Override
			public void setElfstatus(int eflStatus) {
			}
		};
		setView(inputAmountView);
		setNavTitleorBtn();
	}


	@Override
	public void onBack() {
		mainActivity.sendPayResult(0,"取消","0f","");
	}
	
	@Override
	public void onShow() {
		
		setNavTitleorBtn();
		
		// Refills the input from the amount and expression last stored on the activity.
		if(inputAmountView != null){
			inputAmountView.setInitText(mainActivity.getThisPayAmount(),mainActivity.getThisAmountExpression());
		}else{
			inputAmountView = new InputAmountView(mainActivity);
			inputAmountView.setInitText(mainActivity.getThisPayAmount(),mainActivity.getThisAmountExpression());
		}
		
	}

	
	public InputAmountViewListener getInputAmountViewListener() {
		return inputAmountViewListener;
	}

	
	public void setNavTitleorBtn(){
		narViewController.getNavView().setText(QDPayPluginApp.app.getClientConsumeBean().getPayeeName());
		JSONObject jobj = qdApp().getClientConsumeBean().getNavBtns();
		if(jobj != null){
			try {
				leftBtn = jobj.getString("leftBtn");
				rightBtn = jobj.getString("rightBtn");
			} catch (JSONException e) {
				e.printStackTrace();
				narViewController.getButtonL().setVisibility(View.INVISIBLE);
				narViewController.getButtonR().setVisibility(View.INVISIBLE);
			}
		}
		if(!"".equals(leftBtn)){
			// Labels are capped at four characters plus an ellipsis, so "Settings" becomes
			// "Sett...". The field itself is overwritten, so the click result carries the
			// shortened label.
			if(leftBtn.length()>4){
				leftBtn = leftBtn.substring(0,4)+"...";
			}
			
			narViewController.getButtonL().setVisibility(View.VISIBLE);
			narViewController.getButtonL().setText(leftBtn);
			narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result code tells the caller which nav button was pressed: 2 for left
					// here, 3 for right below.
					mainActivity.sendPayResult(2,leftBtn,"0.0f","");
				}
			});
		}else{
			narViewController.getButtonL().setVisibility(View.INVISIBLE);
		}
		if(!"".equals(rightBtn)){
			if(rightBtn.length()>4){
				rightBtn = rightBtn.substring(0,4)+"...";
			}
			narViewController.getButtonR().setVisibility(View.VISIBLE);
			narViewController.getButtonR().setText(rightBtn);
			narViewController.getButtonR().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.sendPayResult(3,rightBtn,"0.0f","");
				}
			});
		}else{
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
		}
	}
}
