/*
 * Shows the payee name, transfer amount, fee and card number from a bean, and asks for the name of
 * the payee's bank. setBean must be called before the view is shown, because onShow reads the bean
 * directly. The next button writes the typed bank name into the bean and posts a message to a
 * main-thread handler. An empty name produces an alert; otherwise the confirmation view is pushed
 * with the same bean.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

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

/**
 * 收款人开户行信息视图
 * 
 * 
 */
public class QDTransferBankMessageView extends QDView implements View.OnClickListener {

	private TextView view1;
	private TextView view2;
	private TextView view3;
	private TextView view4;
	private EditText editText1;
	private QDTransferViewBean bean;

	public QDTransferBankMessageView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		View v = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_transfer_bankmessage"), null);
		setView(v);
		Button buttonNext = (Button) v.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_bankmessage_button1"));
		buttonNext.setOnClickListener(this);
		view1 = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_textview1"));
		view2 = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_textview2"));
		view3 = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_textview3"));
		view4 = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_textview4"));
		editText1 = (EditText) v.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_edittext1"));

	}

	/**
	 * 当视图显示的时候调用此方法
	 */
	public void onShow() {
		super.onShow();

		
		// Amounts are shown with "元" appended, and the card number is passed through
		// Constants.cutCardNo before it is displayed.
		view1.setText(bean.getPayeename());
		view2.setText(bean.getTransfermoney()+"元");
		view3.setText(bean.getHandlingmoney()+"元");
		view4.setText(Constants.cutCardNo(bean.getPayeeCardno()));
		
	
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_bankmessage_button1")) {
			toNextView();
		}
	}

	private void toNextView() {
		String bankCardName = editText1.getText().toString();
		// The name is stored before the empty check, so an empty value is written into the bean
		// even when it is rejected. The check is not trimmed, so a name of only spaces passes.
		bean.setPayeeBankName(bankCardName);
		if (bankCardName.equals("")) {
			// 提示“请输入开户行名称！”
			Message msg = new Message();
			msg.what = ERROR;
			msg.obj = "请输入开户行名称！";
			handle.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = NEXT;
			handle.sendMessage(msg);
		}
	}

	public void setBean(QDTransferViewBean bean) {
		this.bean = bean;
	}

	/**
	 * Built on the main looper, so the alert and the navigation run on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler handle = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) { // 消息处理
			switch (msg.what) {
			case ERROR:
				String str = msg.obj.toString();
				alert(str, null);
				break;
			case NEXT:
				QDTransferConfirmMessageView v = new QDTransferConfirmMessageView(
						mainActivity, narViewController);
				// The confirmation view receives the same bean instance, including the bank name
				// just entered.
				v.setBean(bean);
				narViewController.pushViewController(v);
				break;
			}

		}

	};

	/**
	 * These message codes are the only two cases the handler acts on; any other code is ignored.
	 */
	private static final int ERROR = 0; // 报错消息
	private static final int NEXT = 100; // 下一个页面消息

}
