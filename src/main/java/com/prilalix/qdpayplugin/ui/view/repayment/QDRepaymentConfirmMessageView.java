/*
 * Displays a read-only confirmation of a repayment, built from the shared bean and a string array
 * of results. Both setBean and setResultGroup must be called before the view is shown. onShow
 * reads bean fields and resultGroup indexes 4, 5, 7 and 8, so the array needs at least nine
 * entries. Showing the view also stores resultGroup[7] in Constants.payMoney. Confirming copies
 * resultGroup[3] into the app's client repayment bean as the order id, publishes the bean on
 * QDPayPluginApp.app, and pushes a QDPluginRepaymentView carrying the same array.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginRepaymentView;

public class QDRepaymentConfirmMessageView extends QDView implements View.OnClickListener {

	private QDRepaymentViewBean bean;
	/**
	 * Positional result fields. The array is null until setResultGroup runs, and each index used
	 * here is read without a length check.
	 */
	String[]resultGroup=null;
	private TextView textView1, textView2, textView3, textView4, textView5,textView6, textView7,    
	payplugin_transfer_confirm_textview8,payplugin_transfer_confirm_textview13;  
	private ImageView payplugin_transfer_img;                                   
	private TextView textView11 ;
	private RelativeLayout rlayout ;
	/**
	 * Display width in pixels, read once in the constructor.
	 */
	int mScreenWidth = 0;
	private EditText payplugin_transfer_edittext7;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_button1")) {
			// The order id and the bean are written to app-wide state before navigating. Reading
			// resultGroup[3] throws if the array is null or has fewer than four entries.
			qdApp().getClientRepaymentBean().setAppOrderid(resultGroup[3]);
			QDPayPluginApp.app.setQdRepaymentViewBean(bean);
			getNextView();
		}else if( id== QDPAYR.id.getId(packageName, "payplugin_transfer_img")){
		
		}

	}

	public QDRepaymentConfirmMessageView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		View view = LayoutInflater
				.from(mainActivity)
				.inflate(
						QDPAYR.layout.getId(packageName,
								"payplugin_repayment_cofirm"), null);

		setView(view);
		DisplayMetrics dm= mainActivity.getResources().getDisplayMetrics();
		mScreenWidth= dm.widthPixels;
		textView1 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview1"));
		textView2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview2"));
		textView3 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview3"));
		// Field names do not follow the layout id numbers: textView4 binds textview10, textView5
		// binds textview11 and textView6 binds textview4.
		textView4 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview10"));
		textView5 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview11"));
		textView6 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview4"));
		textView7 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview5"));
		payplugin_transfer_confirm_textview8 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview8"));
		payplugin_transfer_confirm_textview13 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview13"));
		payplugin_transfer_img =(ImageView) view.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_img"));
		textView11 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview5"));
		rlayout = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_relativeLayout7"));
		payplugin_transfer_edittext7 = (EditText)view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext7"));
		// The edit box is hidden from the start, and nothing in this class shows it again.
		payplugin_transfer_edittext7.setVisibility(View.GONE);
		Button button1 = (Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_button1"));
		button1.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);
		
	}

	@Override
	public void onShow() {
		super.onShow();
		// The title and the right button belong to the shared navigation controller, not to this
		// view, so these changes act on the controller itself.
		narViewController.getNavView().setText("信息确认");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		textView1.setText(bean.getPayeename());
		textView2.setText(bean.getPayeeCardno());
		// Indexes 4 and 8 are shown as they are, and 5 and 7 get 元 appended. Only index 7 goes
		// through FormatMoney.getChangeAmt.
		textView3.setText(resultGroup[4]);
		textView4.setText(bean.getPayName());
		textView5.setText(bean.getPayerPhone());
		// The bean's transfer amount is formatted by FormatMoney.getChangeAmt before 元 is
		// appended.
		textView6.setText(FormatMoney.getChangeAmt(bean.getTransfermoney())+"元");
		textView11.setText(resultGroup[5]+"元");
		rlayout.setVisibility(View.GONE);
		payplugin_transfer_confirm_textview8.setText(resultGroup[8]);
		payplugin_transfer_confirm_textview13.setText(FormatMoney.getChangeAmt(resultGroup[7])+"元");
	
		// Static shared state: each time the view is shown, the amount at index 7 is published as
		// the payment amount, replacing any earlier value.
		Constants.payMoney= resultGroup[7]; 
		
	}

	public void setBean(QDRepaymentViewBean bean) {
		this.bean = bean;
	}
	public void setResultGroup(String[] resultGroup) {
		this.resultGroup = resultGroup;
	}

	private void getNextView() {
		QDPluginRepaymentView pluginTransferView = new QDPluginRepaymentView(
				mainActivity, narViewController);
		// The next view receives the same array reference, not a copy.
		pluginTransferView.setResultGroup(resultGroup);
		narViewController.pushViewController(pluginTransferView);
	}

}
