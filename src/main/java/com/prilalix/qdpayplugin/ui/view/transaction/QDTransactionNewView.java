/*
 * Builds a transaction-result screen whose content is a QDTransactionTextView, with a
 * QDAutoCompleteTextView placed in its third linear layout. That view's first button reports the
 * held QDBean and button type to a QDTransactionButtonOkOnClickListener. Callers style the title
 * by result code, add optional name/value rows, and set button and footer text. They also store
 * the right navigation button text, which onShow applies to the shared navigation controller.
 * Listener fields, qdbean and buttnType are read only when a button is tapped, so their setters
 * may run in any order before that.
 */
package com.prilalix.qdpayplugin.ui.view.transaction;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prilalix.beans.QDBean;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDAutoCompleteTextView;
import com.prilalix.qdpayplugin.ui.QDListTextView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDTransactionTextView;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.List;

import org.apache.http.NameValuePair;

public class QDTransactionNewView extends QDView {
	/**
	 * Result codes for setTitle; any other value skips all styling and only sets the title text.
	 */
	public static final int UNKNOW=-1;
	public static final int SUCCESS=1;
	public static final int FAIL=2;
	
	/**
	 * An empty string, null or the text "null" (in any case) makes onShow hide the right
	 * navigation button instead of showing it.
	 */
	private String narViewButtonRStr="";
	private QDListTextView qdListTextView;
	private QDTransactionTextView transactionDetailTextView;
	private QDAutoCompleteTextView qdautoCompleteTextView;
	private QDTransactionButtonOkOnClickListener button1Listener;
	private QDNarViewButtonROnClickListener buttonRlistener;
	/**
	 * Passed to the button listener as is, so it stays -1 until setButtnType is called.
	 */
	private int buttnType=-1;
	private QDBean qdbean;
	public QDTransactionNewView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController); 
		
		transactionDetailTextView = new QDTransactionTextView(
				mainActivity);
		qdautoCompleteTextView = new QDAutoCompleteTextView(mainActivity);
		qdautoCompleteTextView.getTextview().setVisibility(View.GONE);
		// button1Listener is read at tap time, so it can be set after construction; with no
		// listener the tap does nothing.
		qdautoCompleteTextView.getBtn1().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(button1Listener!=null){
					button1Listener.onClickListener(qdbean,buttnType);
				}
				
			}});
		transactionDetailTextView.getLinearLayout3().addView(qdautoCompleteTextView);
		
		setView(transactionDetailTextView); 
	}
	
	
	/**
	 * Each UNKNOW call inflates another title layout into linear layout 2, so two UNKNOW calls add
	 * two copies.
	 */
	public void setTitle(int type,String str){
		switch(type){
		case UNKNOW:
			transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_2"));
			transactionDetailTextView.getImageview1().setVisibility(View.GONE);
			transactionDetailTextView.getTextview1().setTextColor(Color.RED);
			transactionDetailTextView.getTextview1().setTextSize(30);  
			View v=LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_title_textview_layout_transaction"), null);
			transactionDetailTextView.getLinearLayout2().addView(v);
			break;
		case SUCCESS:
		    transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_1"));
		    transactionDetailTextView.getImageview1().setVisibility(View.GONE);
		    int backgroundstatus = mainActivity.getResources().getColor(QDPAYR.color.getId(packageName, "sucees_green")); 
		    transactionDetailTextView.getTextview1().setTextColor(backgroundstatus);
		    transactionDetailTextView.getTextview1().setGravity(Gravity.CENTER_HORIZONTAL);
		    transactionDetailTextView.getTextview1().setTextSize(28); 
			break;
		case FAIL:
			transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_3"));
			transactionDetailTextView.getImageview1().setVisibility(View.GONE);
			transactionDetailTextView.getTextview1().setTextColor(Color.RED);
			transactionDetailTextView.getTextview1().setTextSize(30); 
			break;
		default:
			break;
		}  
		// Runs after the switch, so the text is set for every type, including unrecognised ones.
		transactionDetailTextView.getTextview1().setText(str);
	}
	/**
	 * A null list adds nothing; each non-null call appends a new QDListTextView after any earlier
	 * ones.
	 */
	public void setListView(List<NameValuePair> list){
		if(list!=null){ 
			qdListTextView=new QDListTextView(mainActivity);
			qdListTextView.setText(list);
			transactionDetailTextView.getLinearLayout2().addView(qdListTextView);
		}
	}
	
	public void setSubTitle(String subTitle){
		transactionDetailTextView.getTextview2().setText(subTitle);
		transactionDetailTextView.getTextview2().setGravity(Gravity.CENTER_HORIZONTAL);
		transactionDetailTextView.getTextview2().setVisibility(View.GONE);
	}
	
	public void setButtonLString(String str){
		qdautoCompleteTextView.getBtn1().setText(str);
	}
	
	/**
	 * Only stored here; it takes effect the next time onShow runs.
	 */
	public void setNarViewButtonRString(String str){
		this.narViewButtonRStr=str;
	}
	
	private String getNarViewButtonRString(){
		return this.narViewButtonRStr;
	} 
	@Override
	public void onShow() {
		super.onShow();
		this.narViewController.getNavView().setText("交易结果");
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		String str=getNarViewButtonRString();
		// Example: "OK" shows the button with that label, while "NULL" hides it, as it would for
		// null or an empty string.
		if(str!=null&&!str.equalsIgnoreCase("")&&!str.equalsIgnoreCase("null")){
			narViewController.getButtonR().setText(str);
			narViewController.getButtonR().setVisibility(View.VISIBLE);
			// The listener is replaced on every onShow and reads buttonRlistener at tap time, so a
			// later setButtonRlistener still applies.
			narViewController.getButtonR().setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(buttonRlistener!=null){
						buttonRlistener.onClickListener();
					}
					
				}
			});
		}else{
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
		}
	}
	
	public void setFootMsg(String msg){
		if(qdautoCompleteTextView!=null){
			TextView textview=qdautoCompleteTextView.getTextview();
			textview.setVisibility(View.GONE);
			// A null message becomes empty text rather than being passed to setText.
			if(msg!=null)
			textview.setText(msg);
			else{
				textview.setText("");
			}
			qdautoCompleteTextView.setText_Lin();
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(Color.RED);
			// Clears any click handler a previous caller attached to the footer text.
			textview.setOnClickListener(null);
		}
		
	}
	
	public void setButton1Listener(
			QDTransactionButtonOkOnClickListener button1Listener) {
		this.button1Listener = button1Listener;
	}
	public void setButtonRlistener(QDNarViewButtonROnClickListener buttonRlistener) {
		this.buttonRlistener = buttonRlistener;
	}


	public int getButtnType() {
		return buttnType;
	}


	public void setButtnType(int buttnType) {
		this.buttnType = buttnType;
	}


	public QDBean getQdbean() {
		return qdbean;
	}


	public void setQdbean(QDBean qdbean) {
		this.qdbean = qdbean;
	}	
	
}
