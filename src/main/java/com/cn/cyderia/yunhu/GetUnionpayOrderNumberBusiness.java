/*
 * Requests a UnionPay TN code for an order through the "GetTNCode" SOAP method and wraps the
 * outcome in a ResultBean of String.
 */
package com.cn.cyderia.yunhu;

import android.app.Activity;
import android.util.Log;

import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.UnionpayOnder;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUnionpayOrderNumberBusiness {

	/**
	 * Builds the request from the order's fields, calls the web service, and maps the reply into
	 * success, a message and, on success, the TN code. Hash and JSON exceptions are not caught
	 * here and reach the caller.
	 */
	public static ResultBean<String> getResult(Activity mContext, UnionpayOnder mUnionpayOnder) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		ResultBean<String> mResultBean = new ResultBean<String>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		// The order's key is sent unchanged as authString; no hashing is done in this method.
		String authString=mUnionpayOnder.getKey();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderNo",mUnionpayOnder.getOrderNo());
		map.put("orderDesc", mUnionpayOnder.getOrderDesc());
		map.put("reqReserved",mUnionpayOnder.getReqReserved());
		map.put("payAmount",mUnionpayOnder.getPayAmount());
		map.put("currency",mUnionpayOnder.getCurrency());
		map.put("transType",mUnionpayOnder.getTransType());
		map.put("callbackUrl",mUnionpayOnder.getCallbackUrl());
		map.put("authString",authString);
		boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(),
				"GetTNCode", YXH_AppConfig.getUnionpayUrl(), map, YXH_AppConfig.getAdSpace()+"GetTNCode");
		String json;
		// On a failed request, the helper's result text is checked: the exact network-disconnected
		// text is passed through as the message, and anything else, including null or empty,
		// becomes a generic connection-failure message.
		if (!result) {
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
			// A successful call with an empty reply is still reported as a failure.
			if (json == null || json.length() == 0) {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败.");
			}else{
				JSONObject jo=new JSONObject(json);
				Log.i("","==================RealName:json:"+jo);
				// getBoolean requires IsSuccess to be present and boolean-like; otherwise a
				// JSONException propagates out of getResult.
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if(mResultBean.isSuccess()){
					// TNCode is only read when IsSuccess is true, so a failure reply need not
					// contain it and the inner result stays unset.
					mResultBean.setInnerResult(jo.getString("TNCode"));
				}
			}
		}
		return mResultBean;
		
	}
}
