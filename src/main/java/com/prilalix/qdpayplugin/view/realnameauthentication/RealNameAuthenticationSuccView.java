/*
 * Shows the result of a passed real-name check: the reader number, the name and the formatted ID
 * number, all taken from a server result array passed to setGroup. The shown caller builds this
 * view, makes it the top view and only then calls setGroup, whose status slot decides whether the
 * second button is hidden or an image view is pushed above this one. The first button reports
 * success to the host activity, and the second opens ImproveLineView as a separate activity.
 * setGroup also stores the reader number in the app object, where the entry form's onShow reads it
 * back.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;

public class RealNameAuthenticationSuccView extends QDView implements
		View.OnClickListener {


	View realNameAuthenticationSuccView;

	String[] resultGroup;
	
	private TextView payplugin_transfer_confirm_textview1;
	private TextView payplugin_transfer_confirm_textview2;
	private TextView payplugin_transfer_confirm_textview3;
	private TextView payplugin_transfer_confirm_textview4;
	private TextView payplugin_transfer_confirm_textview5;
	private Button payplugin_realnameauthenticationsucc_button1;
	private Button payplugin_realnameauthenticationsucc_button2;
	
	/**
	 * Static, so every instance shares the activity and controller last passed to any constructor;
	 * each construction overwrites both.
	 */
	public static QDPayPluginActivity mainActivity;

	public static QDNarViewController narViewController;

	/**
	 * Inflates the layout by resource name through QDPAYR, looks up five text views and two
	 * buttons by name, and routes both button clicks to onClick.
	 */
	public RealNameAuthenticationSuccView(QDPayPluginActivity ktactivity,QDNarViewController narViewController) {
		super(ktactivity,narViewController);
		realNameAuthenticationSuccView = LayoutInflater.from(ktactivity).inflate(QDPAYR.layout.
				getId(packageName, "realnameauthenticationsucc"), null);
		setView(realNameAuthenticationSuccView);
		this.mainActivity = ktactivity;
		this.narViewController = narViewController;

		payplugin_transfer_confirm_textview1 = (TextView) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview1"));
		payplugin_transfer_confirm_textview2 = (TextView) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview2"));//姓名
		payplugin_transfer_confirm_textview3 = (TextView) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview3"));
		payplugin_transfer_confirm_textview4 = (TextView) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview4"));
		payplugin_transfer_confirm_textview5 = (TextView) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview5"));
		payplugin_realnameauthenticationsucc_button1 = (Button) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button1"));
		payplugin_realnameauthenticationsucc_button2 = (Button) realNameAuthenticationSuccView.findViewById(QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button2"));
		payplugin_realnameauthenticationsucc_button1.setOnClickListener(this);
		payplugin_realnameauthenticationsucc_button2.setOnClickListener(this);
	}

	public void setGroup(String[] group) {
		this.resultGroup = group;
		// Reads fixed slots of the server result; group needs at least 8 entries or this throws.
		// Slot 6, the reader number, goes to the first line and is kept for the photo and limit
		// requests; 2 to the name, 3 to the formatted ID number.
		payplugin_transfer_confirm_textview1.setText(resultGroup[6]);
		qdApp().setSwipeElfinNum(resultGroup[6]);
		payplugin_transfer_confirm_textview2.setText(resultGroup[2]);
		payplugin_transfer_confirm_textview3.setText(FormatCardNumber.formatNumber(resultGroup[3]));
		// Slot 7 is a status: 1 hides the second button, while -1 and 10 each push an image view
		// above this one; any other value leaves both buttons showing.
		if(resultGroup[7].equals("1")){	//已经认证
			payplugin_realnameauthenticationsucc_button2.setVisibility(View.GONE); 
			
		}else if(resultGroup[7].equals("-1")){
			//未验证
			RealNameAuthenticationImgSuccView realNameAuthenticationImgSuccView = new RealNameAuthenticationImgSuccView(mainActivity, narViewController);
			narViewController.pushViewController(realNameAuthenticationImgSuccView);
			
		}
		else if(resultGroup[7].equals("10")){
			//未验证
			RealNameAuthenticationImgSuccView realNameAuthenticationImgSuccView = new RealNameAuthenticationImgSuccView(
					mainActivity, narViewController);
			narViewController.pushViewController(realNameAuthenticationImgSuccView);
			
		}

	}

	@Override
	public void onClick(View v) {
		// Button ids are resolved by name on each click and compared with the clicked view; the
		// first button reports result code 0 with a success message.
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button1")) {
			mainActivity.sendPayResult(0, "实名认证成功", "", "");
		}
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button2")) {
			// Starts ImproveLineView as its own activity with the int extra type set to 2.
			Intent intent = new Intent(mainActivity,ImproveLineView.class);
			intent.putExtra("type", 2);
			mainActivity.startActivity(intent);
		}
	}

	public void onBack() {
		// Pops only when another view sits below this one; as the last view it instead reports a
		// transfer result with code 0 and empty fields to the activity.
		if(narViewController.getVcStack().size()>1){
			narViewController.popViewController();
		}else{
			mainActivity.sendTransferResult("0", "", "", "", "",
					"", "", "", "", "");
		}
	}

	

	@Override
	public void onShow() {
		super.onShow();
		// Hides both navigation buttons; the left one still gets its label and a listener that
		// calls onBack.
		this.narViewController.getButtonR().setVisibility(View.INVISIBLE);
		this.narViewController.getButtonL().setVisibility(View.INVISIBLE);
		this.narViewController.getButtonL().setText("返回");
		this.narViewController.getNavView().setText("实名认证");
		
		this.narViewController.getButtonL().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}
}
