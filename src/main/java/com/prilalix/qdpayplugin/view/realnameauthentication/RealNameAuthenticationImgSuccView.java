/*
 * Shows a screen with two buttons. One runs a background query of the card's limit state, and the
 * other ends the plugin with pay result 1. The query packs device, card, merchant and location
 * values into an array, and the worker thread turns that array into request JSON and sends it
 * through the shared HTTP client. Back on the main thread, the parsed reply decides the next step:
 * open ImproveLineView, replace the top screen with a RemittanceAmountView, or show the server's
 * message.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;
import com.prilalix.qdpayplugin.view.remittanceamount.RemittanceAmountView;

public class RealNameAuthenticationImgSuccView extends QDView implements
		View.OnClickListener {
	View realNameAuthenticationImgSuccView;
	Button improveline_btn3;
	Button improveline_btn4;
	/**
	 * Holds the most recently started task; each tap of the first button creates and starts a new
	 * one.
	 */
	TaskIsRealImageState taskIsRealImageState;

	public RealNameAuthenticationImgSuccView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		realNameAuthenticationImgSuccView = LayoutInflater.from(mainActivity)
				.inflate(
						QDPAYR.layout.getId(packageName,
								"realnameauthenticationimgsucc"), null);
		setView(realNameAuthenticationImgSuccView); // 将布局设置给self,这个函数完成后，界面加载完成
		setButton();
		init();
	}

	public void setButton() {
		improveline_btn3 = (Button) realNameAuthenticationImgSuccView
				.findViewById(QDPAYR.id.getId(packageName, "improveline_btn3"));
		improveline_btn4 = (Button) realNameAuthenticationImgSuccView
				.findViewById(QDPAYR.id.getId(packageName, "improveline_btn4"));
		improveline_btn3.setOnClickListener(this);
		improveline_btn4.setOnClickListener(this);
	}

	public void init() {

	}

	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName, "improveline_btn3")) {
			// The slot order must match what RealNameAuthenticationStateRequest reads. Slots 5 and
			// 6 carry the coordinates, 8 to 11 carry the device details, and slots from 12 up stay
			// null.
			String[] queryAmountStateInit = new String[20];
			queryAmountStateInit[0] = qdApp().getSwipeElfinNum();
			queryAmountStateInit[1] = qdApp().getSwipeCardNumber();
			queryAmountStateInit[2] = Constants.bussOrder;
			queryAmountStateInit[3] = Constants.bussName;
			queryAmountStateInit[4] = "";
			queryAmountStateInit[5] = Constants.Latitude;
			queryAmountStateInit[6] = Constants.Longitude;
			queryAmountStateInit[7] = "";
			queryAmountStateInit[8] = Constants.getIMEI();
			queryAmountStateInit[9] = Constants.MobileType;
			queryAmountStateInit[10] = Constants.MobileVersion;
			queryAmountStateInit[11] = Constants.plugin_version;
			taskIsRealImageState = new TaskIsRealImageState();
			// execute shows the progress dialog first, then runs doInBackground off the main
			// thread with this array as params.
			taskIsRealImageState.execute(queryAmountStateInit);
		} else if (v.getId() == QDPAYR.id.getId(packageName, "improveline_btn4")) {
			mainActivity.sendPayResult(1, "取消查看", "", "");
		}
	}

	/* 提额状态 */
	class TaskIsRealImageState extends AsyncTask<String, Integer, String> {
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes the write
		 * visible there.
		 */
		String[] initResult;

		protected void onPreExecute() {
			showProgressDialog();
		}

		protected String doInBackground(String... params) {
			// The result is passed through this field, and the "1" returned below is ignored. If
			// the field is null, onPostExecute only closes the dialog.
			initResult = CustomerHttpClient
					.getResObject(Property.QUERYAMOUNTSTATE,
							"https://plugin.example/entry.php",
							RealNameAuthenticationStateRequest
									.realNameAuthenticationStateRequest(params),
							mainActivity, "查询提额状态", Constants.bussOrder);
			return "1";
		}

		protected void onProgressUpdate(Integer... progresses) {

		}

		protected void onPostExecute(String result) {
			closeProgressDialog();
			if (initResult != null) {
				// On code 1, slot 5 is read as the state. A value of "-1" opens ImproveLineView
				// with type 4. A value outside -1, 0 and 10, for example "2", replaces the top
				// screen with a RemittanceAmountView that is given the whole reply and that state.
				if (initResult[0].equals("1")) {
					String str = initResult[5];
					if (str.equals("10")){
						
					}else if(str.equals("-1")){
						Intent intent = new Intent(mainActivity,
								ImproveLineView.class);
						intent.putExtra("type", 4);
						mainActivity.startActivity(intent);
					}else if(str.equals("0")){
						
					}else {
						RemittanceAmountView real = new RemittanceAmountView(
								mainActivity, narViewController);
						real.sendDate(initResult);
						real.sendType(initResult[5]);
						narViewController.changeTopViewController(real);
					}
				}else {
					// For failure codes other than -1, the server's description from slot 1 is
					// shown; a -1 shows nothing here.
					if (!initResult[0].equals("-1")){ 
						alert(initResult[1], null);
					}
					
				}

			}

		}

		protected void onCancelled() {
			// Cancellation dismisses the dialog held in Property instead of calling
			// closeProgressDialog.
			Property.dialog.dismiss();
		}
	}

}
