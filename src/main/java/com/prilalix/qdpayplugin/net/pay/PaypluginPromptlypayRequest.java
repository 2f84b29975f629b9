/*
 * Builds the JSON body of a consumption payment request from the caller's positional array, device
 * values from Property and Constants, the fixed order type "sale" and "?" for each response-side
 * field. The array needs at least 14 entries, and index 6 must not be null because equals is
 * called on it.
 */
package com.prilalix.qdpayplugin.net.pay;

import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypluginPromptlypayRequest {
	public static String paypluginPromptlypayRequest(String[] result) {

		String reqFormat = "";
        Constants.log("消费请求：" + reqFormat);
		JSONObject jso = new JSONObject();
		try {
			jso.put("@纬度", result[8]);
			jso.put("@手机设备编号",  result[1]);
			jso.put("@手机类型",  "android");
			jso.put("@插件版本号", result[12]);
			jso.put("@商户编号",  result[2]);
			jso.put("@商户流水号",  result[3]);
			jso.put("@备注2", result[4]);
			jso.put("@商户确认信息", result[5]);
			
			
			// Only this exact value is shortened to "用户引导"; any other value is copied as is.
			if(result[6].equals("用户引导_订单号付款")){
				jso.put("@备注1","用户引导");
			}else{
				jso.put("@备注1", result[6]);
			}
			jso.put("@请求类型", result[7]);
			jso.put("@手机系统版本号",  Property.shoujixitongbanbenhao);
			jso.put("@经度", result[0]);
			jso.put("@商户交易类型", result[9]);
			jso.put("@IP地址", Constants.IP);
			jso.put("@商户名称", result[10]);
			jso.put("@消费金额", result[11]);
			jso.put("@订单类型", "sale");
			jso.put("@位置信息", Constants.Address);
			jso.put("@订单号", "?");
			jso.put("@交易时间", "?");
			jso.put("@请求响应码", "?");
			jso.put("@请求响应描述", "?");
			jso.put("@验签图片", "?");
			jso.put("@消费类型", result[13]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Removes every backslash from the serialized text, so an escaped slash written as \/
		// becomes /.
		return jso.toString().replace("\\", "");
	}
}
