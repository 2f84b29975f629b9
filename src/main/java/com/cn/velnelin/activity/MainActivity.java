/*
 * A button click sends a fixed single payment request to the order-gathering SOAP service. The
 * request is signed with an MD5 hash of its parameters plus a configured key. The callback parses
 * the JSON reply into a result bean. On success it puts the returned order number into a
 * serializable SubmitOrders and starts VerifyOrderActivity for a result; on failure it toasts the
 * server message. The result code that comes back is shown as a toast: 1 means failure with a
 * reason extra, and 2 means success.
 */
package com.cn.velnelin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cn.velnelin.model.BillOrderNoModel;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.velnelin.view.util.MResource;
import com.cn.velnelin.view.util.WebServiceUtils;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.tradingobject.SubmitOrders;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class MainActivity extends Activity {
	Button btn;
	/**
	 * Order number from the latest successful reply; it is written only inside the SOAP callback.
	 */
	private String orderno;
	/**
	 * Shown while the SOAP call is pending and dismissed first thing in the callback.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name at runtime through MResource.
		setContentView(MResource.getIdByName(getApplication(),
				"layout", "activity_main"));
		btn = ((Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "btn")));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				web();
			}
		});
	}

	// --------------一：接口API单笔交易接口-----------------start

	private void web() {
		String phone = "13000000000"; // 用户手机号
		String payerType = "2"; // 付款人类型
		String appType = "0"; // 应用类型
		String delayType = "1";// 交易类型
		// The hash input is phone, payerType, appType, delayType, the amount 1000 and the key,
		// joined in that order with no separators, so the server must join them the same way.
		try {
			// 生成验证
			String authString = YXH_MD5.GetHashFromString(phone + payerType
					+ appType + delayType + 1000
					+ YXH_AppConfig.getOrderGatheringKey());

			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("payerType", payerType);
			map.put("appType", appType);
			map.put("delayType", delayType);
			// Must equal the 1000 used in the hash above and in setAmount below.
			map.put("payprice", "1000");
			map.put("authString", authString);

			// Indeterminate and not cancelable, so the user cannot dismiss it before the callback
			// runs.
			progressDialog = ProgressDialog.show(MainActivity.this, null,
					"正在努力提交信息，请稍候...", true, false);
			// Calls method YXHBillGupPay with the map as its parameters; the reply arrives in
			// callBack as a SoapObject.
			WebServiceUtils.callWebService(
					YXH_AppConfig.getOrderGatheringURL(),
					"http://tempuri.org/", "YXHBillGupPay", map,
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(SoapObject result) {
							// The null check guards against the dialog never having been created.
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							YXHResultBean<BillOrderNoModel> mMode;
							try {
								// A null result gives a bean with nothing set from the reply, so
								// it goes to the else branch.
								mMode = parseSoapObject(result);
								if (mMode.isSuccess()) {
									BillOrderNoModel model = mMode
											.getInnerResult();
									orderno = model.getOrderNo();

									SubmitOrders mSubmitOrders = new SubmitOrders();
									// Same amount as payprice, so the verified order matches the
									// requested one.
									mSubmitOrders.setAmount(1000); // 设置交易金额
									mSubmitOrders.setOrderno(orderno); // 设置订单号
									mSubmitOrders
											.setSubject("测试");	// 测试
									mSubmitOrders
											.setModel(1);

									// Both notify URLs get the same configured value.
									mSubmitOrders.setGdxnotifyurl(YXH_AppConfig
											.getOGURL()); // webservice推送回调地址
									mSubmitOrders.setQdbnotifyurl(YXH_AppConfig
											.getOGURL()); // webservice推送回调地址
									mSubmitOrders.setIsDebug(false);

									Bundle b = new Bundle();
									b.putSerializable("SubmitOrders",
											mSubmitOrders);

									// 跳转验证订单
									Intent mIntent = new Intent(
											MainActivity.this.getApplicationContext(),
											VerifyOrderActivity.class);
									mIntent.putExtras(b);
									// Request code 1; onActivityResult does not check it and looks
									// only at resultCode.
									startActivityForResult(mIntent, 1);
								} else {
									Toast.makeText(
											MainActivity.this.getApplicationContext(),
											mMode.getMsg(), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								// Bad JSON or a missing key is only logged; the dialog is already
								// gone, so the user sees nothing.
								e.printStackTrace();
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析SoapObject
	 */
	private YXHResultBean<BillOrderNoModel> parseSoapObject(SoapObject result)
			throws JSONException {
		YXHResultBean<BillOrderNoModel> mBean = new YXHResultBean<BillOrderNoModel>();
		if (result != null) {
			// The first property's string form is parsed as the JSON reply.
			String reObject = result.getProperty(0).toString();
			JSONObject jo = new JSONObject(reObject);
			mBean.setSuccess(jo.getBoolean("IsSuccess"));
			mBean.setMsg(jo.getString("Msg"));
			if (mBean.isSuccess()) {
				BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
				// These three keys are read only when IsSuccess is true; if any is missing, a
				// JSONException is thrown and caught in the callback.
				mBillOrderNoModel.setPermissions(jo.getBoolean("Permissions"));
				mBillOrderNoModel.setBankAccount(jo.getInt("IsBankAccount"));
				mBillOrderNoModel.setOrderNo(jo.getString("OrderNum"));
				mBean.setInnerResult(mBillOrderNoModel);
			}
		}
		return mBean;
	}

	// --------------一：接口API单笔交易接口-----------------end

	// 交易结果返回信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 are set on VerifyOrderActivity by PayResult_tempActivity.finishPage; any
		// other code shows nothing.
		if (resultCode == 1) { // 交易失败
			String failure = data.getStringExtra("FailureReasons");
			Toast.makeText(getApplicationContext(), failure, Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode == 2) { // 交易成功
			Toast.makeText(getApplicationContext(), "交易成功", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
