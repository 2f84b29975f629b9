/*
 * Builds and logs the real-name authentication request JSON from the caller's array; IP and
 * coordinates come from Constants, not from the array.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationRequest {
	public static String realNameAuthenticationRequest(String[] realNameAuthentication) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The expected slots are 0 device number, 1 authentication type, 2 real name, 3 ID
			// number, 4 merchant number, 5 merchant name, and 6 to 9 device id, phone type, OS
			// version and plugin version.
			jsonObject.put("@小精灵编号", realNameAuthentication[0]);
			jsonObject.put("@认证类型", realNameAuthentication[1]);
			jsonObject.put("@真实姓名", realNameAuthentication[2]);
			jsonObject.put("@身份证号", realNameAuthentication[3]);
			jsonObject.put("@商户编号",realNameAuthentication[4]);
			jsonObject.put("@商户名称", realNameAuthentication[5]);
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@经度", Constants.Longitude);
			jsonObject.put("@纬度", Constants.Latitude);
			jsonObject.put("@位置信息", "");
			jsonObject.put("@手机设备编号", realNameAuthentication[6]);
			jsonObject.put("@手机类型", realNameAuthentication[7]);
			jsonObject.put("@手机系统版本号", realNameAuthentication[8]);
			jsonObject.put("@插件版本号", realNameAuthentication[9]);
			jsonObject.put("type", "实名认证");
			
			// Each reply key is also sent with the value "?"; these keys match the ones
			// RealNameAuthenticationJson reads back.
			jsonObject.put("@实名认证标识", "?");
			jsonObject.put("@认证身份证号", "?");
			jsonObject.put("@认证人姓名", "?");
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("@返回小精灵编号", "?");
			jsonObject.put("@提额标识", "?");
			
		} catch (JSONException e) {

			// If a put fails, the object stays partly filled and is still serialised and returned.
			e.printStackTrace();
		}
		String reqFormat = jsonObject.toString();
		Constants.log("实名认证：" + reqFormat);
		return reqFormat;

	}
}
