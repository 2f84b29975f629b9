/*
 * Lets the user open quick payment for one year, either by paying a fee by card or by entering an
 * activation code. Two option rows set paytype and swap a check image, and the dredge button then
 * branches on paytype. Card payment runs OrderNoTask, which fetches an order number off the UI
 * thread and hands a SubmitOrders to PayMiddlewareManageTool. The code path opens
 * ConsumerCodeActivity for a result. Results come back through onActivityResult, which opens the
 * success screen or shows the failure message.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.business.OrderGatheringBusiness;
import com.cn.cyderia.entities.PayType;
import com.cn.cyderia.entities.SpeciesType;
import com.cn.cyderia.model.OrderGatheringModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;

import org.json.JSONException;
import org.json.JSONObject;

public class GatheringRightActivity extends Activity {

	private ImageView btnHome, iv_logo;
	private Button btnRight;
	private TextView tvTitle;
	// 支付方式
	private LinearLayout cashpaylayout, consumercodelayout;
	private ImageView cashpayimg, consumercodeimg;
	/**
	 * Fee in whole units; OrderNoTask scales it by 100 before building the order.
	 */
	private int paymoney = 600;
	/**
	 * Defaults to card payment, so pressing dredge before tapping either row takes the card path.
	 */
	private int paytype = PayType.刷卡支付.ordinal();
	private Button dredge;
	private CustomProgressDialog progressDialog = null;
	YXH_ResultBean<OrderGatheringModel> mResultBean;
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gatheringright);
		// Created before the listeners are set because OrderNoTask shows and dismisses this same
		// dialog.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在加载中...");
		findViews();
		setListeners();
	}

	private void findViews() {

		btnHome = (ImageView) findViewById(R.id.yt_home);

		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);

		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("开通快捷支付");

		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		// 支付选择方式-层
		cashpaylayout = (LinearLayout) this.findViewById(R.id.cashpaylayout);
		consumercodelayout = (LinearLayout) this
				.findViewById(R.id.Consumercodelayout);
		// 支付选择方式-数据
		cashpayimg = (ImageView) findViewById(R.id.cashpayimg);
		cashpayimg.setTag(R.drawable.rbtn);
		consumercodeimg = (ImageView) findViewById(R.id.Consumercodeimg);
		consumercodeimg.setTag(R.drawable.rbtn);

		dredge = (Button) this.findViewById(R.id.dredge);
	}

	public void setListeners() {

		cashpaylayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The images are swapped only when this row's image is hidden, so tapping the row
				// that is already chosen leaves the images as they are.
				paytype = PayType.刷卡支付.ordinal();
				if (cashpayimg.getVisibility() == View.GONE) {
					cashpayimg.setVisibility(View.VISIBLE);
					consumercodeimg.setVisibility(View.GONE);
				}

			}
		});

		consumercodelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paytype = PayType.激活码激活.ordinal();
				if (consumercodeimg.getVisibility() == View.GONE) {
					consumercodeimg.setVisibility(View.VISIBLE);
					cashpayimg.setVisibility(View.GONE);
				}
			}
		});

		dredge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the two rows set paytype, and any other value does nothing here.
				if (paytype == PayType.刷卡支付.ordinal()) {
					OrderNoTask orderNoTask = new OrderNoTask();
					orderNoTask.execute();

				} else if (paytype == PayType.激活码激活.ordinal()) {
					Intent callintent = new Intent(GatheringRightActivity.this,
							ConsumerCodeActivity.class);
					// onActivityResult treats request code 4 with result code 2 as a successful
					// activation.
					startActivityForResult(callintent, 4);
				}

			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// instance is a static reference to the cash screen; finishing it too means
				// leaving here does not land back on that screen.
				if (YXH_ToCashActivity.instance != null) {
					YXH_ToCashActivity.instance.finish();
				}
				GatheringRightActivity.this.finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success is the code screen (request code 4) or the terminal (request code 1, paying the
		// fee) with result code 2, or the plug-in (request code 0) answering rescode "1"; a
		// declined payment brings its message.
		boolean success = resultCode == 2 && (requestCode == 4 || requestCode == 1);
		String msg = null;
		// For request 0, rescode alone decides success. A response that fails to parse is only
		// logged, which leaves success false and msg null, so nothing is shown.
		if (requestCode == 0 && data != null) {
			try {
				JSONObject response = new JSONObject(data.getExtras().getString("response"));
				success = response.getString("rescode").equals("1");
				msg = response.getString("resmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 1 && data != null) {
			msg = data.getStringExtra("FailureReasons");
		}
		// On success the success screen is shown and this screen is closed so Back cannot return
		// here.
		if (success) {
			Intent intent = new Intent(GatheringRightActivity.this,
					GRightSuccessActivity.class);
			startActivity(intent);
			GatheringRightActivity.this.finish();
		} else if (msg != null) {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private class OrderNoTask extends AsyncTask<String, Integer, YXH_ResultBean<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up for the whole
			// network call.
			progressDialog.show();
		}

		@Override
		protected YXH_ResultBean<String> doInBackground(String... arg0) {
			YXH_ResultBean<String> result = null;
			try {

				// Runs on the background thread and asks the server for an order number for a
				// one-year service paid by card, keyed by the user's phone.
				result = OrderGatheringBusiness.getUsersOpenServiceYTOrderNu(
						getApplicationContext(), User.getUserPhone(),
						SpeciesType.一年.ordinal() + "", PayType.刷卡支付.ordinal()
								+ "", password);

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes an unsuccessful bean carrying a connection-failed message,
				// so onPostExecute reports it through the toast branch.
				result = new YXH_ResultBean<String>();
				result.setSuccess(false);
				result.setMsg("连接服务器失败");
			}
			return result;
		}

		@Override
		protected void onPostExecute(YXH_ResultBean<String> result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				// The dialog is dismissed before either branch, so it never stays up after the
				// request ends.
				progressDialog.dismiss();
			}

			if (result.isSuccess()) {
				String orderNumber = result.getInnerResult();
				// With paymoney 600, the order amount is 600 * 100 = 60000.
				int money = paymoney * 100;
				SubmitOrders orders = new SubmitOrders();
				orders.setAmount(money);
				orders.setOrderno(orderNumber);
				orders.setSubject("开通快捷支付");
				orders.setModel(1);
				// Both notify URLs use the same configured address, and the debug flag follows the
				// app config.
				orders.setGdxnotifyurl(YXH_AppConfig.getOGURL());
				orders.setQdbnotifyurl(YXH_AppConfig.getOGURL());
				orders.setIsDebug(YXH_AppConfig.IsDebug);
				new PayMiddlewareManageTool().gotoPay(GatheringRightActivity.this, orders);
			} else {
				// The server's message is shown as is, or the connection-failed text set in
				// doInBackground.
				String msg = result.getMsg();
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
