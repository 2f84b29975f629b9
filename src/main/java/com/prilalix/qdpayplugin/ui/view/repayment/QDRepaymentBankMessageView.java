/*
 * Shows a repayment summary (payee name, transfer and fee amounts with 元 appended, and the payee
 * card number passed through Constants.cutCardNo) and asks for the name of the payee's
 * account-opening bank. The bean given to setBean is shared with the next screen. The typed bank
 * name is written into it, and a main-looper handler then either raises an alert for empty input
 * or builds a QDRepaymentConfirmMessageView on the same bean and pushes it onto the navigation
 * controller.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class QDRepaymentBankMessageView extends QDView implements View.OnClickListener {

	private EditText editText1;
	private QDRepaymentViewBean bean;
	private TextView  view1,view2,view3,view4;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The id is resolved by name under packageName on every click, so it matches the button
		// that the constructor looked up by the same name.
		if (id == QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_button1")) {
			toNextView();
		}
	}

	public QDRepaymentBankMessageView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		 
		// The layout is inflated without a parent. Every widget below is looked up by name in this
		// tree, and an id the layout lacks yields null, which fails when the widget is first used.
		View view = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_repayment_bankmessage"), null);
		setView(view);
		Button buttonNext =(Button)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_button1"));
		buttonNext.setOnClickListener(this);
		view1=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_textview1"));
		view2=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_textview2"));
		view3=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_textview3"));
		view4=(TextView)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_textview4"));
		editText1=(EditText)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_repayment_bankmessage_edittext1"));
		
	}
	
	@Override
	public void onShow () {
		// setBean must have been called first, because every field below is read from bean.
		// Amounts are shown as returned, with 元 appended.
		super.onShow();
		view1.setText(bean.getPayeename());
		view2.setText(bean.getTransfermoney()+"元");
		view3.setText(bean.getHandlingmoney()+"元");
		view4.setText(Constants.cutCardNo(bean.getPayeeCardno()));
	}
	
	// 跳转到下一个页面
	private void  toNextView() {
		String bankCardName = editText1.getText().toString();
		// The name is stored before it is checked, so an empty string is written to the bean even
		// when the alert stops the user.
		bean.setPayeeBankName(bankCardName);
		// Only an exactly empty string is rejected; a value of one space passes and moves on.
		if (bankCardName.equals("")) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "请输入开户行名称！";
			handle.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 100;
			handle.sendMessage(msg);
		}
	}
	/**
	 * Bound to the main looper so that alerts and navigation run on the UI thread. Code 0 carries
	 * the alert text in obj, and code 100 carries nothing.
	 */
	private Handler handle=new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String str = msg.obj.toString();
				alert(str, null);
				break;
			case 100:
				// The next screen gets the same bean object, so the bank name set here is visible
				// to it.
				QDRepaymentConfirmMessageView view = new QDRepaymentConfirmMessageView(mainActivity, narViewController);
				view.setBean(bean);
				narViewController.pushViewController(view);
				break;
			}
		};
	};
	
	public void setBean (QDRepaymentViewBean bean) {
		this.bean = bean;
	}
}
