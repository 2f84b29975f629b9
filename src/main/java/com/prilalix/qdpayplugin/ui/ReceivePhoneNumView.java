/*
 * Builds a receipt screen where the cardholder types a mobile number on an on-screen keypad. The
 * keypad appends digits to the text field up to 11 characters and deletes the last one on back. On
 * submit, a number that Constants.isValidMobileNo11 accepts goes to the QDReceiptListener; any
 * other input shows an alert. The nav bar's right button skips by passing an empty string.
 * setListener must be called before the user can submit or skip.
 */
package com.prilalix.qdpayplugin.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;

public class ReceivePhoneNumView extends LinearLayout{

	
	QDInputElfNumTextView inputEifNumTextView;
	
	QDAutoCompleteTextView autoCompleteTextView;
	
	QDKeyBoardView keyBoardView;
	QDReceiptListener listener;
	
	QDNarViewController narViewController;
	
	public ReceivePhoneNumView(final QDPayPluginActivity  mainActivity, QDNarViewController narViewController) {
		super(mainActivity);
		
		inputEifNumTextView = new QDInputElfNumTextView(mainActivity);
		
		super.addView(inputEifNumTextView);
		
		autoCompleteTextView = new QDAutoCompleteTextView(mainActivity);

		autoCompleteTextView.getPayplugin_title_textview_relativeLayout().setVisibility(View.VISIBLE);
		
		autoCompleteTextView.getTextview().setText("为确保交易安全，避免交易纠纷\n请持卡人输入手机号获取交易凭证");
		autoCompleteTextView.getAutocompletetextview().setHint("");
		autoCompleteTextView.getTextview().setTextColor(Color.BLACK);
		autoCompleteTextView.getTextview().setOnClickListener(null);
		autoCompleteTextView.getLinearLayout1().setVisibility(View.GONE);
		
		keyBoardView = new QDKeyBoardView(mainActivity, new QDKeyBoardView.KeyBoardListener() {

			@Override
			public void showNum(String num) {
				StringBuffer  stringbuffer = new StringBuffer() ;
				// The mark is cleared on every press and set again only when the field is already
				// full.
				keyBoardView.setInputMark(false);

				stringbuffer = stringbuffer.append(autoCompleteTextView.getAutocompletetextview().getText()
						.toString());

				// With 11 characters already entered, e.g. 13800138000, the new digit is dropped
				// instead of appended.
				if(stringbuffer.length()>=11){
					keyBoardView.setInputMark(true);
				}
				else{
					stringbuffer = stringbuffer.append(num);

					autoCompleteTextView.setTextView(stringbuffer.toString());
				}
 
			}

			
			@Override
			public void clickOK(String num) {
				
				String s = autoCompleteTextView.getAutocompletetextview().getText().toString(); 
				if(Constants.isValidMobileNo11(s)){
					listener.getPhoneNum(s);
				}else{
					mainActivity.getQdView().alert("请输入正确格式的手机号", null);
				}
			}

			@Override
			public void btn_back() {
				
				StringBuffer  stringbuffer = new StringBuffer();
				stringbuffer = stringbuffer.append(autoCompleteTextView.getAutocompletetextview().getText().toString());
				int sblen = stringbuffer.length();
				// Pressing back on an empty field does nothing.
				if(sblen>0){
					stringbuffer.deleteCharAt(sblen-1);
					autoCompleteTextView.setTextView(stringbuffer.toString());
				}
			}
		});
		
		keyBoardView.getBtn_ok().setText("提交");
		
		// The text field and keypad sit in the two inner layouts of the container added above.
		inputEifNumTextView.getLinearLayout2().addView(autoCompleteTextView);
		
		inputEifNumTextView.getLinearLayout3().addView(keyBoardView);
		
		narViewController.getNavView().setText("获取收据");
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		narViewController.getButtonR().setText("跳过");
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		
		narViewController.getButtonR().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				listener.getPhoneNum("");
			}
		});
		
	}
	
	public QDReceiptListener getListener() {
		return listener;
	}

	public void setListener(QDReceiptListener listener) {
		this.listener = listener;
	}


	public interface QDReceiptListener {
			public void getPhoneNum(String phonnum);
	}
}
