/*
 * Shows an order-confirmation screen for a sale. The constructor inflates the layout by resource
 * name, wires the click listeners and immediately starts TaskPaypluginPromptlypay with a 20-slot
 * parameter array built from Constants. The task posts the request in the background and stores
 * the parsed String[] in PaypluginPromptlypayResult. Back on the UI thread it fills the text views
 * when element 0 is "1" and shows an alert otherwise. The confirm button passes that same array to
 * a new QDPluginPaymentView pushed onto the navigation stack, and onBack either pops the stack or
 * reports a cancelled payment.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.pay.PaypluginPromptlypayRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class PaypluginPromptlypayView extends QDView implements
		View.OnClickListener {
	View paypluginPromptlypayView;
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute
	 * and onClick. It stays null until the request returns, so a confirm tap before then passes
	 * null to setResultGroup.
	 */
	String[] PaypluginPromptlypayResult = null;
	int mScreenWidth = 0;


	private TextView payplugin_transfer_confirm_textview1;
	private TextView payplugin_transfer_confirm_textview2;
	private TextView payplugin_transfer_confirm_textview3;
	private TextView payplugin_transfer_confirm_textview10;
	private ImageView payplugin_transfer_img;
	private EditText payplugin_transfer_edittext7;
	private Button payplugin_transfer_confirm_button1;


	public PaypluginPromptlypayView(QDPayPluginActivity mainActivity,
			QDNarViewController navViewController) {

		super(mainActivity, navViewController);
		// Layout and view IDs are resolved by name through QDPAYR with packageName, so resources
		// with these exact names must exist.
		paypluginPromptlypayView = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName,"payplugin_promptlypay"), null);
		this.setView(paypluginPromptlypayView);

		DisplayMetrics dm = mainActivity.getResources()
				.getDisplayMetrics();
		mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度

		payplugin_transfer_confirm_textview1 = (TextView) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_textview1"));
		payplugin_transfer_confirm_textview2 = (TextView) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_textview2"));
		payplugin_transfer_confirm_textview3 = (TextView) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_textview3"));
		payplugin_transfer_confirm_textview10 = (TextView) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_textview10"));
		payplugin_transfer_img = (ImageView) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_img"));
		payplugin_transfer_edittext7 = (EditText) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_edittext7"));
		payplugin_transfer_edittext7.setVisibility(View.GONE);
		payplugin_transfer_confirm_button1 = (Button) paypluginPromptlypayView
				.findViewById(QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_button1"));

		payplugin_transfer_img.setOnClickListener(this);
		payplugin_transfer_confirm_button1.setOnClickListener(this);



		// Runs before the array below reads Constants.Longitude and Constants.Latitude.
		qdApp().getQdLocation();
		// 20 slots; the last six stay empty
		String[] group = new String[] {
				Constants.Longitude, Constants.getIMEI(),
				Constants.bussOrder, Constants.merchant_serial_number,
				Constants.saleBackUrl, Constants.saleType, Constants.saleType,
				"sale", Constants.Latitude, Constants.bussName,
				Constants.bussName, Constants.payMoney,Constants.plugin_version,"消费",
				null, null, null, null, null, null };
		// Started from the constructor, so the request goes out as soon as the view is built,
		// before onShow.
		taskPaypluginPromptlypay = new TaskPaypluginPromptlypay();
		taskPaypluginPromptlypay.execute(group);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName,"payplugin_transfer_img")) {
	
		} else if (v.getId() == QDPAYR.id.getId(packageName,"payplugin_transfer_confirm_button1")) {
			// Every tap builds a new payment view that shares this view's result array reference.
			QDPluginPaymentView qDPluginPaymentView= new QDPluginPaymentView(mainActivity, narViewController);
			qDPluginPaymentView.setResultGroup(PaypluginPromptlypayResult);

			narViewController.pushViewController(qDPluginPaymentView);
		}

	}

	private TaskPaypluginPromptlypay taskPaypluginPromptlypay;

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground does the blocking
	 * request on a worker thread, and onPostExecute or onCancelled closes the dialog.
	 */
	class TaskPaypluginPromptlypay extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			showProgressDialog();
		}

		protected String doInBackground(String... param) {
			// The parsed response goes into the field rather than the return value, and it may be
			// null.
			PaypluginPromptlypayResult = CustomerHttpClient
					.getResObject(
							Property.PayPluginPromptlypay,
							"http://plugin-host.example/entry.php",
							PaypluginPromptlypayRequest
									.paypluginPromptlypayRequest(param),
							mainActivity, "sale", Constants.bussOrder);

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(String tag) {
			closeProgressDialog();
			
	        // Reset whether the request succeeded, failed or returned nothing.
	        Constants.IsSale=0;
			// A null result leaves the screen unfilled, with no alert; only the dialog is closed.
			if (PaypluginPromptlypayResult != null) {
				// A success result must have at least seven elements, because indexes 3 and 6 are
				// read. For example, {"1", _, _, "A", _, _, "B"} shows "A" in textview1 and "B" in
				// textview10.
				if (PaypluginPromptlypayResult[0].equals("1")) {

					payplugin_transfer_confirm_textview1
							.setText(PaypluginPromptlypayResult[3]);
					payplugin_transfer_confirm_textview2
							.setText(Constants.saleType);
					payplugin_transfer_confirm_textview3
							.setText(Constants.payMoney);
					payplugin_transfer_confirm_textview10
							.setText(PaypluginPromptlypayResult[6]);

				} else {
					// On failure, element 1 is the message shown to the user.
					alert(PaypluginPromptlypayResult[1], null);
				}
			}

		}

		@Override
		protected void onCancelled() {
			closeProgressDialog();
		}
	}

	public void onShow() {
		super.onShow();
		// Hides the right nav button and turns the left one into a back button that calls onBack.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);

		narViewController.getNavView().setText("订单信息");
		narViewController.getButtonL().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onBack();
					}
				});
	}

	/**
	 * With more than one view on the stack this one is popped. Otherwise it is the root, so the
	 * activity receives code "0", the text "取消支付" and eight empty fields.
	 */
	public void onBack() {
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();

		} else {
			mainActivity.sendTransferResult("0", "取消支付", "", "", "", "", "",
					"", "", "");
		}
	}

}
