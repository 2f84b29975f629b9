/*
 * Builds the JSON body of a consume-signature request from the four caller values plus the
 * merchant number in Constants.bussOrder, and logs the text before returning it.
 */
package com.prilalix.qdpayplugin.sign;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

//消费签名
public class SignRequest {

	/**
	 * reqValue: 0 订单号, 1 签名轨迹(JSON 数组), 2 签名图片, 3 商户流水号
	 */
	public static String queryProtocolAccountDetailRequest(String[] reqValue) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("@订单号", reqValue[0]);
			jsonObj.put("@签名数据", reqValue[1]);
			jsonObj.put("@签名图片", reqValue[2]);
			jsonObj.put("@商户流水号", reqValue[3]);
			// Taken from Constants, not from reqValue, so it must be set before this is called.
			jsonObj.put("@商户编号", Constants.bussOrder);
			jsonObj.put("type", "消费签名");
			// The response fields are sent as "?"; the reply fills them and SignJson reads them
			// back.
			jsonObj.put("@请求响应码", "?");
			jsonObj.put("@请求响应描述", "?");
		} catch (JSONException e) {
			// After a failed put, the keys added so far are still returned.
			e.printStackTrace();
		}
		String retStr = jsonObj.toString();
		Constants.log("消费签名：" + retStr);
		return retStr;
	}
}
