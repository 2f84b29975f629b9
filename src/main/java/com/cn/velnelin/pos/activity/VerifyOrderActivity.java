/*
 * Gathers terminal and location data for an order, then submits or verifies it on the server and
 * opens the order details screen with the response. onCreate reads the SubmitOrders extra. When
 * the network is up, it reads the terminal id from the card reader, requests location updates, and
 * posts itself as a runnable that ends the page after five seconds if no place description has
 * arrived. A location callback with a description posts message 1001, whose handler fills in the
 * order and starts VerifyOrderTask when the model is 1, or SubmitOrderTask otherwise. Both tasks
 * turn a thrown request into a failed result for onPostExecute.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cn.velnelin.pos.business.SubmitOrders_http;
import com.cn.velnelin.pos.business.VerifyOrder_http;
import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.DialogUtil;
import com.cn.velnelin.view.util.MResource;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;
import com.daldevo.readcard.XssSwiper;

public class VerifyOrderActivity extends Activity implements
		AMapLocationListener, Runnable {

	private LocationManagerProxy mAMapLocManager = null;
	private String LONGITUDE;
	private String LATITUDE;
	private String CONSUMELOCATION;
	private AMapLocation aMapLocation;
	private XssSwiper swiper;
	private String terminalid;
	private SubmitOrders mSubmitOrders;
	private ProgressDialog mProgressDialog;
	/**
	 * Static handle to the current instance; the failure screen uses it to set result 1 on this
	 * page, finish it and clear it.
	 */
	public static  Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName(getApplication(), "layout",
				"yxh_detectionpage"));
		// The dialog is cancelable, and either task dismisses it when it finishes, or onDestroy
		// does if it is still showing.
		mProgressDialog = ProgressDialog.show(this, null, "努力提交中，请稍候...",
				true, true);
		activity = this;
		// 获取提交订单数据
		Bundle b = getIntent().getExtras();

		if (b != null) {
			mSubmitOrders = (SubmitOrders) b
					.getSerializable("SubmitOrders");
		} else {
			// Without extras there is no order to send, so the page closes, and the return keeps
			// the next line from reading a null order.
			finish();
			return;
		}
		YXH_AppConfig.IsDebug = mSubmitOrders.isIsDebug();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		if (NetworkDetector.detectNetwork(this)) {
			swiper = new XssSwiper();
			terminalid = swiper.getPsamId();

			// A fixed fallback terminal id is used when the reader reports none.
			if (terminalid == null) {
				terminalid = "10000000002";
			}

			mAMapLocManager = LocationManagerProxy.getInstance(this);
			// Updates come from the "lbs" provider with a minimum interval of 5000 ms and a
			// minimum distance of 10 m, delivered to the AMapLocation callback below.
			mAMapLocManager.requestLocationUpdates(
					"lbs", 5000, 10, this);

			// 定位超时后结束页面
			mHandler.postDelayed(this, 5000);

		} else {
			// With no network, neither the location request nor the timeout is set up; DialogUtil
			// shows a prompt instead.
			DialogUtil.Networkdialog(this, "您是否需要马上连接网络？", "网络中断");
		}
	}

	/**
	 * Plain Location updates are ignored; coordinates are taken only from the AMapLocation
	 * callback.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {

		// Timeout check. After a fix with a description, both values are set and this does
		// nothing; with no fix, or a fix whose desc was missing or empty, location is stopped and
		// the page closes.
		if (aMapLocation == null || TextUtils.isEmpty(CONSUMELOCATION)) {

			stopLocation();

			finish();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		aMapLocation = location;
		Double geoLat = location.getLatitude();
		Double geoLng = location.getLongitude();
		String desc = "";
		// The desc extra may be absent, which leaves CONSUMELOCATION null or empty.
		Bundle locBundle = location.getExtras();
		if (locBundle != null) {
			desc = locBundle.getString("desc");
		}
		// Coordinates become strings through String.valueOf, so a longitude of 116.4 is stored as
		// "116.4".
		LONGITUDE = String.valueOf(geoLng);
		LATITUDE = String.valueOf(geoLat);
		CONSUMELOCATION = desc;

		// The order goes out only once a non-empty place description is present; a fix without one
		// sends nothing and the timeout ends the page.
		if (CONSUMELOCATION != null && !TextUtils.isEmpty(CONSUMELOCATION)) {
			mHandler.sendEmptyMessage(1001);
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1001:

				if (CONSUMELOCATION != null && LATITUDE != null
						&& LONGITUDE != null) {

					mSubmitOrders.setCONSUMELOCATION(CONSUMELOCATION);
					mSubmitOrders.setLATITUDE(LATITUDE);
					mSubmitOrders.setLONGITUDE(LONGITUDE);
					mSubmitOrders.setTerminalid(terminalid);
					
					// Model 1 sends the order number, amount, terminal and location to
					// VerifyOrder_http; any other value sends the whole SubmitOrders object to
					// SubmitOrders_http.
					if (mSubmitOrders.getModel() == 1) {
						
						new VerifyOrderTask().execute(mSubmitOrders);

					} else {

						new SubmitOrderTask().execute(mSubmitOrders);
					}
					// Stopping updates after the first submitted fix keeps later callbacks from
					// posting 1001 again and starting a second task.
					if (aMapLocation != null) {
						stopLocation();
					}

				} else {
					Toast.makeText(VerifyOrderActivity.this,
							"网络不给力，请重新支付", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}

	};

	/**
	 * Runs from the timeout, the handler and onPause; after the first call the manager is null, so
	 * later calls do nothing.
	 */
	private void stopLocation() {

		if (mAMapLocManager != null) {

			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog still showing when the page closes, such as after the timeout or when
		// no extras were passed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {

			mProgressDialog.dismiss();
		}
	}

	/**
	 * 提交订单 AsyncTask类 传入参数、执行中参数、返回参数
	 * 
	 */

	class SubmitOrderTask extends
			AsyncTask<SubmitOrders, Integer, YXHResultBean<VerifyOrderForRes>> {

		@Override
		protected YXHResultBean<VerifyOrderForRes> doInBackground(
				SubmitOrders... params) {
			YXHResultBean<VerifyOrderForRes> result = null;
			try {
				result = SubmitOrders_http.getReultForSubmitOrder(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request becomes a failed result with a connection-failure message,
				// which onPostExecute shows in a toast.
				result = new YXHResultBean<VerifyOrderForRes>();
				result.setSuccess(false);
				result.setMsg("连接服务器失败");
			}
			return result;
		}

		@Override
		protected void onPostExecute(YXHResultBean<VerifyOrderForRes> result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {

				mProgressDialog.dismiss();
			}

			if (result.isSuccess()) {

				VerifyOrderForRes mVerifyOrderForRes = (VerifyOrderForRes) result.getInnerResult();
				mVerifyOrderForRes.setSubject(mSubmitOrders.getSubject());
				// The submit path copies the subject and sets the key to the merchant id; the
				// verify path below sets the key to the order number instead.
				mVerifyOrderForRes.setKey(mSubmitOrders.getMerid() + "");

				Bundle b = new Bundle();
				b.putSerializable("VerifyOrderForRes", mVerifyOrderForRes);
				Intent mIntent = new Intent(getApplicationContext(), ConsumptionOrderDetails_tempActivity.class);
				mIntent.putExtras(b);
				// This page is not finished on success; the failure screen can close it later
				// through the static activity field.
				startActivity(mIntent);
			} else {
				Toast.makeText(VerifyOrderActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * 
	 * 检测订单号 AsyncTask类
	 *
	 */

	private class VerifyOrderTask extends
			AsyncTask<SubmitOrders, Integer, YXHResultBean<VerifyOrderForRes>> {

		@Override
		protected YXHResultBean<VerifyOrderForRes> doInBackground(
				SubmitOrders... params) {
			SubmitOrders mSubmitOrders = params[0];
			YXHResultBean<VerifyOrderForRes> mResultBean = null;
			try {
				mResultBean = VerifyOrder_http.ToVerifyOrder(mSubmitOrders.getOrderno(), mSubmitOrders.getAmount(),
						mSubmitOrders.getTerminalid(), mSubmitOrders.getLONGITUDE(), mSubmitOrders.getLATITUDE(),
						mSubmitOrders.getCONSUMELOCATION(), mSubmitOrders.getOrderno());
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request becomes a failed result with an order-check failure message.
				mResultBean = new YXHResultBean<VerifyOrderForRes>();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("检测订单号失败");
			}
			return mResultBean;
		}

		@Override
		protected void onPostExecute(YXHResultBean<VerifyOrderForRes> result) {
			super.onPostExecute(result);

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (result.isSuccess()) {
				VerifyOrderForRes mOrderForRes = (VerifyOrderForRes) result.getInnerResult();
				mOrderForRes.setKey(mSubmitOrders.getOrderno());

				Bundle b = new Bundle();
				b.putSerializable("VerifyOrderForRes", mOrderForRes);
				Intent mIntent = new Intent(getApplicationContext(), ConsumptionOrderDetails_tempActivity.class);
				mIntent.putExtras(b);
				startActivity(mIntent);
			} else {
				Toast.makeText(VerifyOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
