/*
 * Requests a UnionPay transaction number from the web service. The order fields plus the key go
 * into a parameter map, WebserviceHelper performs the GetTNCode call, and the helper's result
 * string is turned into a ResultBean. Failures come back as success=false with a user-facing
 * message, while malformed replies propagate as JSONException.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.util.Log;

import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.UnionpayOnder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联订单
 * 
 * 
 */
public class GetUnionpayOrderNumberBusiness {
	
	/**
	 * 获取结果
	 * @param mUnionpayOnder 订单数据
	 * @return ResultBean<String>: 如果成功,将返回TNCode,否则为 错误提示
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public static ResultBean<String> getResult(Activity mContext, UnionpayOnder mUnionpayOnder) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException {
		ResultBean<String> mResultBean = new ResultBean<String>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		
		String authString = mUnionpayOnder.getKey();
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("orderNo", mUnionpayOnder.getOrderNo());
		map.put("orderDesc", mUnionpayOnder.getOrderDesc());
		map.put("reqReserved", mUnionpayOnder.getReqReserved());
		map.put("payAmount", mUnionpayOnder.getPayAmount());
		map.put("currency", mUnionpayOnder.getCurrency());
		map.put("transType", mUnionpayOnder.getTransType());
		map.put("callbackUrl", mUnionpayOnder.getCallbackUrl());
		map.put("authString", authString);
		// The URL and getAdSpace value come from YXH_AppConfig; the last argument joins that value
		// with the method name.
		Boolean r = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "GetTNCode", YXH_AppConfig.getUnionpayUrl(), map, YXH_AppConfig.getAdSpace()+ "GetTNCode");
		if (!r){
			mResultBean.setSuccess(false);
			// A failed call shows the network-down text only when the helper's result is exactly
			// that string; an empty or any other result shows the generic connection error.
			String result = web.result;
			if (null==result || 0==result.length()) {
				mResultBean.setMsg("连接服务器失败.");
			}
			else if (0==result.compareTo("网络断开")) {
				mResultBean.setMsg("网络断开");
			}
			else {
				mResultBean.setMsg("连接服务器失败.");
			}
		}
		else {
			String result = web.result;
			if (null==result || 0==result.length()) {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败.");
			}
			else {
				//将字符串转为json
				JSONObject jo = new JSONObject(result);
				Log.i("", "==================RealName:json:" + jo);
				
				// IsSuccess and Msg must be present, or getBoolean/getString throw JSONException.
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				// TNCode is read only on success, so a failed reply leaves the inner result unset.
				if (mResultBean.isSuccess()) {
					mResultBean.setInnerResult(jo.getString("TNCode"));
				}
			}
		}
		return mResultBean;
	}
}
