/*
 * Shows a screen of money amounts taken from a string array, with a single button that either
 * reports completion to the host activity or opens ImproveLineView in one of two modes. The
 * constructor inflates the layout, then setButton looks up every widget and registers this object
 * as the button's click listener. Callers pass the data with sendDate and the mode with sendType.
 * setType and onClick both read resultGruop, so sendDate has to come before them, and resultType
 * decides which path the button takes.
 */
package com.prilalix.qdpayplugin.view.remittanceamount;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.FormatMoney;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;

public class RemittanceAmountView extends QDView implements View.OnClickListener {

	private RelativeLayout payplugin_transfer_confirm_relativeLayout4;
	private RelativeLayout payplugin_transfer_confirm_relativeLayout5;
	private RelativeLayout payplugin_transfer_confirm_relativeLayout6;
	private RelativeLayout payplugin_transfer_confirm_relativeLayout7;
	/**
	 * Static, so each new instance's setButton replaces these references with its own widgets, and
	 * all instances share the most recent ones.
	 */
	public static TextView list_item_name;
	public static TextView payplugin_transfer_confirm_textview1;
	private TextView list_item_name2;
	private TextView payplugin_transfer_confirm_textview2;
	private TextView payplugin_transfer_confirm_textview3;
	private TextView list_item_name10;
	private TextView payplugin_transfer_confirm_textview10;
	private TextView payplugin_transfer_confirm_textview11;
	private Button payplugin_transfer_confirm_button1;
	private TextView payplugin_transfer_confirm_textview6;
	private TextView payplugin_transfer_confirm_textview7;
	private TextView payplugin_transfer_confirm_textview21;

	View remittAnceamountView;
	int isType = 0;

	/**
	 * Null until sendDate runs; indices 2 and 5 through 10 are read across the class, so the array
	 * needs at least 11 entries.
	 */
	String[] resultGruop=null;

	/**
	 * Empty until sendType runs, and any value other than "1" sends a button click down the
	 * ImproveLineView path.
	 */
	String resultType="";
	public RemittanceAmountView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// The layout id is looked up by name through QDPAYR with this view's package name rather
		// than through a generated R constant.
		remittAnceamountView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(this.packageName, "remittanceamount"),null);
		setView(remittAnceamountView);
		// setButton has to run before any other method touches the widget fields, since they stay
		// null until it looks them up.
		setButton();
		init();
	}

	/**
	 * Keeps the array for setType and onClick, and shows four amounts formatted by
	 * FormatMoney.getChangeAmt: index 2 into textview2, 8 into textview3, 7 into textview10 and 6
	 * into textview11.
	 */
	public void sendDate(String[] str) {
		resultGruop=str;
		payplugin_transfer_confirm_textview2.setText(FormatMoney.getChangeAmt(resultGruop[2]));
		payplugin_transfer_confirm_textview3.setText(FormatMoney.getChangeAmt(resultGruop[8]));
		payplugin_transfer_confirm_textview10.setText(FormatMoney.getChangeAmt(resultGruop[7]));
		payplugin_transfer_confirm_textview11.setText(FormatMoney.getChangeAmt(resultGruop[6]));
	}

	public void sendType(String str){
		resultType=str;
		// Both branches show the button and hide layouts 5 to 7. Mode "1" also replaces the button
		// label, while the other branch leaves the label from the layout in place.
		if(resultType.equals("1")){
			payplugin_transfer_confirm_button1.setVisibility(View.VISIBLE);
			payplugin_transfer_confirm_button1.setText("完成");
			payplugin_transfer_confirm_relativeLayout5.setVisibility(View.GONE);
			payplugin_transfer_confirm_relativeLayout6.setVisibility(View.GONE);
			payplugin_transfer_confirm_relativeLayout7.setVisibility(View.GONE);		
		}else{
			payplugin_transfer_confirm_button1.setVisibility(View.VISIBLE);
			payplugin_transfer_confirm_relativeLayout5.setVisibility(View.GONE);
			payplugin_transfer_confirm_relativeLayout6.setVisibility(View.GONE);
			payplugin_transfer_confirm_relativeLayout7.setVisibility(View.GONE);			
		}
	}

	public void setButton() {
		payplugin_transfer_confirm_textview1 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview1"));
		payplugin_transfer_confirm_textview2 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview2"));
		payplugin_transfer_confirm_textview3 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview3"));
		payplugin_transfer_confirm_textview10 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview10"));
		payplugin_transfer_confirm_textview11 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview11"));
		payplugin_transfer_confirm_button1 = (Button) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_button1"));
		payplugin_transfer_confirm_textview6 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview6"));
		payplugin_transfer_confirm_textview7 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview7"));
		payplugin_transfer_confirm_textview21 = (TextView) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_textview21"));
		list_item_name=(TextView)remittAnceamountView.findViewById(QDPAYR.id.getId(this.packageName, 
			"list_item_name"));
		list_item_name2=(TextView)remittAnceamountView.findViewById(QDPAYR.id.getId(this.packageName, 
			"list_item_name2"));
		list_item_name10=(TextView)remittAnceamountView.findViewById(QDPAYR.id.getId(this.packageName, 
			"list_item_name10"));
	

		payplugin_transfer_confirm_relativeLayout4 = (RelativeLayout) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_relativeLayout4"));
		payplugin_transfer_confirm_relativeLayout5 = (RelativeLayout) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_relativeLayout5"));
		payplugin_transfer_confirm_relativeLayout6 = (RelativeLayout) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_relativeLayout6"));
		payplugin_transfer_confirm_relativeLayout7 = (RelativeLayout) remittAnceamountView
				.findViewById(QDPAYR.id.getId(this.packageName,
						"payplugin_transfer_confirm_relativeLayout7"));
		// Only the button gets a click listener; onClick recognises it by comparing against an id
		// resolved by name in the same way.
		payplugin_transfer_confirm_button1
				.setOnClickListener(RemittanceAmountView.this);
	}

	public void init() {

	}

	public void onClick(View v) {

		if (v.getId() == QDPAYR.id.getId(this.packageName,
				"payplugin_transfer_confirm_button1")) {
			// In mode "1" the flow ends by handing a result with code 0 back through the host
			// activity.
			if(resultType.equals("1")){
				mainActivity.sendPayResult(0, "完成", "", "");
				
			}else{
			// Requires sendDate to have run first. Element 5 picks the ImproveLineView mode:
			// exactly "-1" passes type 4 and any other value passes type 3.
			if(resultGruop[5].equals("-1")){
				Intent intent = new Intent(mainActivity,
					ImproveLineView.class);
				intent.putExtra("type", 4);
				mainActivity.startActivity(intent);
			}else{
				Intent intent = new Intent(mainActivity,
					ImproveLineView.class);
				intent.putExtra("type", 3);
				mainActivity.startActivity(intent);				
			}
		}

		}

	}

	/**
	 * Besides storing b in isType, this sets the navigation title and fills textview1 and
	 * textview21 from elements 9 and 10, so sendDate must already have supplied the array.
	 */
	public void setType(int b) {
		isType = b;
		narViewController.getNavView().setText("转账还款限额");
		payplugin_transfer_confirm_textview1.setText(resultGruop[9]);
		payplugin_transfer_confirm_textview21.setText(resultGruop[10]);
		}

	/**
	 * Runs each time the view is shown. It hides the controller's right button and replaces the
	 * left button's listener with one that calls onBack.
	 */
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBack();
			}
		});
	}
}
