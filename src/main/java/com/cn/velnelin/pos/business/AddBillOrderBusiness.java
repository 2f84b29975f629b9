/*
 * Requests a bill-payment order number from a SOAP-style web service and turns its JSON reply into
 * a YXHResultBean carrying a BillOrderNoModel. Both methods follow the same path. They hash the
 * request fields together with the gathering key from YXH_AppConfig, fill a parameter map, call
 * WebserviceHelper, and then read its public result field. They differ in the operation and URL
 * they call, in the extra delay type field, and in whether values are passed as strings or as
 * objects. A failed call gives success false with a connection message, while a reply whose
 * IsSuccess is false keeps the server's Msg and carries no inner result.
 */
package com.cn.velnelin.pos.business;

import android.content.Context;

import com.cn.velnelin.pos.model.BillOrderNoModel;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请充值结果Business层
 */
public class AddBillOrderBusiness {
	/**
	 * 通过手机号平台类型类型支付方式获取订单号信息
	 * 
	 * @return 业务执行结果
	 */
	public static YXHResultBean<BillOrderNoModel> getOrderNo(Context mContext,
			String phone, String payerType, String appType, String payPrice)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			JSONException {
		YXHResultBean<BillOrderNoModel> mResultBean = new YXHResultBean<BillOrderNoModel>();
		// The auth string is the MD5 helper's hash of phone, payer type, app type and price,
		// joined in that order with the gathering key appended, so the same fields must be hashed
		// in the same order as they are sent.
		String authString = YXH_MD5.GetHashFromString(phone + payerType
				+ appType + payPrice + YXH_AppConfig.getOrderGatheringKey());
		
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("payerType", payerType);
		map.put("appType", appType);
		map.put("payprice", payPrice);
		map.put("authString", authString);

		// GetRequst reports success as a boolean and leaves either the reply text or a failure
		// text in web.result, which both branches below read.
		boolean result = web.GetRequst("http://tempuri.org/", "BillGupPay",
				YXH_AppConfig.getOrderGatheringURL(), map,
				"http://tempuri.org/BillGupPay");
		String json = null;
		if (!result) {// 访问webservice失败
			mResultBean.setSuccess(false);
			json = web.result;

			if (json == null || json.length() == 0) {
				mResultBean.setMsg("连接服务器失败.");
			} else {
				// Only an exact match of the disconnect text is passed through to the caller;
				// every other failure text is replaced by the generic connection message.
				if (json.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			}
		} else {
			json = web.result;
			if (json != null && json.length() > 0) {
				// A malformed reply, or one missing IsSuccess or Msg, throws JSONException to the
				// caller instead of returning a failed bean.
				JSONObject jo = new JSONObject(json);
				boolean isSuccess = jo.getBoolean("IsSuccess");
				String msg = jo.getString("Msg");
				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);

				if (mResultBean.isSuccess()) {
					BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
					// Permissions, IsBankAccount and OrderNum are read only when IsSuccess is
					// true, and any of them missing throws JSONException.
					boolean isPermissions = jo.getBoolean("Permissions");
					int isBankAccount = jo.getInt("IsBankAccount");
					String orderNum = jo.getString("OrderNum");
					mBillOrderNoModel.setPermissions(isPermissions);
					mBillOrderNoModel.setBankAccount(isBankAccount);
					mBillOrderNoModel.setOrderNo(orderNum);
					mResultBean.setInnerResult(mBillOrderNoModel);
				}
			} else {
				// A call that reported success but returned an empty body is still treated as a
				// failure.
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接失败");
			}

		}

		return mResultBean;
	}

	/**
	 * 通过手机号平台类型类型支付方式延时与支付方式获取订单号信息
	 * 
	 * @return 业务执行结果
	 */
	public static YXHResultBean<BillOrderNoModel> getYXHBillGupPayOrderNoEx(
			Context mContext, String phone, int payerType, int appType,
			int delayType, int payPrice) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException {
		YXHResultBean<BillOrderNoModel> mResultBean = new YXHResultBean<BillOrderNoModel>();
		// The int arguments become decimal text through string concatenation. For example, phone
		// "138" with payerType 1, appType 2, delayType 0 and payPrice 100 gives "138120100" before
		// the key is appended and the whole is hashed.
		String authString = YXH_MD5.GetHashFromString(phone + payerType
				+ appType + delayType + payPrice
				+ YXH_AppConfig.getOrderGatheringKey());

		WebserviceHelper web = new WebserviceHelper(mContext);
		// Values are stored as Object so the ints keep their type for GetRequst_byObject, unlike
		// the all-string map used by getOrderNo.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("payerType", payerType);
		map.put("appType", appType);
		map.put("delayType", delayType);
		map.put("payprice", payPrice);
		map.put("authString", authString);

		boolean result = web.GetRequst_byObject("http://tempuri.org/",
				"YXHBillGupPay", YXH_AppConfig.getNewOrderGatheringURL(), map,
				"http://tempuri.org/YXHBillGupPay");
		String json = null;
		if (!result) {// 访问webservice失败
			mResultBean.setSuccess(false);
			json = web.result;

			if (json == null || json.length() == 0) {
				mResultBean.setMsg("连接服务器失败.");
			} else {
				if (json.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			}
		} else {
			json = web.result;
			if (json != null && json.length() > 0) {
				JSONObject jo = new JSONObject(json);
				boolean isSuccess = jo.getBoolean("IsSuccess");
				String msg = jo.getString("Msg");
				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);

				if (mResultBean.isSuccess()) {
					BillOrderNoModel mBillOrderNoModel = new BillOrderNoModel();
					boolean isPermissions = jo.getBoolean("Permissions");
					int isBankAccount = jo.getInt("IsBankAccount");
					String orderNum = jo.getString("OrderNum");
					mBillOrderNoModel.setPermissions(isPermissions);
					mBillOrderNoModel.setBankAccount(isBankAccount);
					mBillOrderNoModel.setOrderNo(orderNum);
					mResultBean.setInnerResult(mBillOrderNoModel);
				}
			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接失败");
			}

		}

		return mResultBean;
	}
}
