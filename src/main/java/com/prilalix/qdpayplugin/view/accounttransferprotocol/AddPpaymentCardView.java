/*
 * Collects the payer and payee card numbers and names, either typed or filled by swiping a card.
 * It checks them in a fixed order and then starts the AddPaymentCardCameraView activity with the
 * four values. Each swipe button pushes a QDPluginGetCardView and records in swipCard which field
 * it targets. When this view shows again, onShow copies the app's swiped card number into that
 * field and clears it, so each swipe is used once. The activity and navigation controller are kept
 * in static fields that all instances share.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;

public class AddPpaymentCardView extends QDView  implements OnClickListener  {
		
	/**
	 * Inside this class, these names refer to static fields that every constructor overwrites. All
	 * instances therefore use whichever activity and controller were assigned last.
	 */
	public static  QDNarViewController narViewController;
	
	public static QDPayPluginActivity mainActivity;
		
	private Button payplugin_transfer_button3,payplugin_transfer_button31,improveline_btn3;
	 
	private EditText payplugin_transfer_edittext2,payplugin_transfer_edittext1,payplugin_transfer_edittext21,payplugin_transfer_edittext11;

	public AddPpaymentCardView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		 addPpaymentCardView = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "addppaymentcard"), null);
		setView( addPpaymentCardView );
		this.mainActivity = mainActivity;
		this.narViewController = narViewController;
		setButton();
		init();
	}

	View addPpaymentCardView;
	
	public void setButton() {
		//付款卡刷卡按钮
		payplugin_transfer_button3 = (Button) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_button3"));
		//收款卡刷卡按钮
		payplugin_transfer_button31 = (Button) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_button31"));
		//付款卡号
		payplugin_transfer_edittext2 = (EditText) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext2"));
		//付款人姓名
		payplugin_transfer_edittext1 = (EditText) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext1"));
		//收款卡号
		payplugin_transfer_edittext21 = (EditText) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext21"));
		//收款人姓名
		payplugin_transfer_edittext11 = (EditText) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext11"));
		
		improveline_btn3 = (Button) addPpaymentCardView.findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));

		payplugin_transfer_button3.setOnClickListener( this );
		payplugin_transfer_button31.setOnClickListener( this );
		improveline_btn3.setOnClickListener( this );
	}

	public void init() {		
		// Both card-number fields go through FormatCardNumber.formatPin. The values sent on later
		// have spaces removed with replace(" ", "").
		FormatCardNumber.formatPin(payplugin_transfer_edittext2);
		FormatCardNumber.formatPin(payplugin_transfer_edittext21);
	}
	
	/**
	 * 0 targets the payer card field and 1 the payee card field. It defaults to 0 and is read by
	 * onShow after returning from the card reader view.
	 */
	int swipCard=0;

	@Override
	public void onClick(View v) {
		if(v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_button3") ){
			// Set before the push, so the next onShow knows which field receives the swiped
			// number.
			swipCard=0;
			QDPluginGetCardView getCardNumberView = new QDPluginGetCardView(mainActivity, narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController( getCardNumberView );
        }else if(v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_button31") ){
        	swipCard=1;
        	QDPluginGetCardView getCardNumberView = new QDPluginGetCardView(mainActivity, narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController( getCardNumberView );
        }
		else if(v.getId() == QDPAYR.id.getId(packageName, "improveline_btn3")) {
			// Checks run in a fixed order: payer card, payer name, payee card, payee name, then
			// the two cards must differ. The first failure raises its alert and stops. The length
			// check counts the trimmed text before spaces are removed, so any spaces count toward
			// the 16.
			if (null != payplugin_transfer_edittext2.getText().toString().trim() && !payplugin_transfer_edittext2.getText().toString().trim().equals("")) {
					if(payplugin_transfer_edittext2.getText().toString().trim().length()<16){
						alert("您输入的付款人银行卡号格式有误，请确认后再次输入！", null);
					}else{
						if (null != payplugin_transfer_edittext1.getText().toString().trim() && !payplugin_transfer_edittext1.getText().toString().trim().equals("")) {
							if (!Constants.cheakName(payplugin_transfer_edittext1.getText().toString().trim())) {
								alert("您输入的付款人姓名格式有误，请确认后再次输入！", null);
							} else {
									if (null != payplugin_transfer_edittext21.getText().toString().trim() && !payplugin_transfer_edittext21.getText().toString().trim().equals("")) {
										
										if(payplugin_transfer_edittext21.getText().toString().trim().length()<16){
											alert("您输入的收款人银行卡号格式有误，请确认后再次输入！", null);
										}else{
											if (null != payplugin_transfer_edittext11.getText().toString().trim() && !payplugin_transfer_edittext11.getText().toString().trim().equals("")) {
												if (!Constants.cheakName(payplugin_transfer_edittext11.getText().toString().trim())) {
													alert("您输入的收款人姓名格式有误，请确认后再次输入！", null);
												} else {	
													// Compares the trimmed text with any inner spaces
													// still present.
													if(payplugin_transfer_edittext2.getText().toString().trim().equals(payplugin_transfer_edittext21.getText().toString().trim())){
														alert("付款卡号和收款卡号不能相同！", null);
													}else{
														// Only slots 0 to 3 are filled, in the order
														// AddPaymentCardConfirmView.resultGroup reads: payer
														// card, payer name, payee card, payee name.
														String [] group = new String [10];
														group[0] =payplugin_transfer_edittext2.getText().toString().trim().replace(" ", "");//@付款卡号
														group[1]=payplugin_transfer_edittext1.getText().toString().trim();//@付款人姓名
														
														group[2]=payplugin_transfer_edittext21.getText().toString().trim().replace(" ", "");/**@收款卡号*/
														group[3]=payplugin_transfer_edittext11.getText().toString().trim();/**@收款人姓名*/
														// Started as a separate Activity through an Intent,
														// not pushed on the navigation controller. The array
														// travels under the extra key "group".
														Intent intent=new Intent(mainActivity, AddPaymentCardCameraView.class);
														intent.putExtra("group", group);
														mainActivity.startActivity(intent);
													}
												}
											}else{
												alert("收款人姓名不能为空，请填写后再进行操作！", null);
												}
												
										}
									}else{
										alert("收款人银行卡号不能为空，请填写后再进行操作！", null);
									}
								}	
						}else{
							alert("付款人姓名不能为空，请填写后再进行操作！", null);
						}
					}
			}else{
				alert("付款人银行卡号不能为空，请填写后再进行操作！", null);
			}
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility( View.INVISIBLE );
		narViewController.getButtonL().setText( "返回" );
		narViewController.getButtonL().setVisibility( View.VISIBLE );
		narViewController.getNavView().setText( "添加转账协议账户" );
		narViewController.getButtonL().setOnClickListener( new OnClickListener() {	
			@Override
			public void onClick(View v) {		
				AddPpaymentCardView.this.onBack();
			}
		});
		// Example: after the payee swipe button, swipCard is 1, so the swiped number lands in
		// edittext21. It is then reset to "", so a later onShow leaves the fields alone.
		if (null != qdApp().getSwipeCardNumber() && !"".equals(qdApp().getSwipeCardNumber()) ) {
			if(swipCard==0){
				payplugin_transfer_edittext2.setText(qdApp().getSwipeCardNumber());	
				qdApp().setSwipeCardNumber("");
			}else{
				payplugin_transfer_edittext21.setText(qdApp().getSwipeCardNumber());	
				qdApp().setSwipeCardNumber("");
			}
		}
	}
}
