/*
 * Builds and logs the limit-state query JSON from the array that RealNameAuthenticationImgSuccView
 * assembles; the IP comes from Constants.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationStateRequest {
	public static String realNameAuthenticationStateRequest(String[] realNameAuthenticationState) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Reads slots 0 to 3 and 5 to 11, and slot 4 is not read. An array shorter than twelve
			// throws ArrayIndexOutOfBoundsException, which the JSONException catch does not
			// handle.
			jsonObject.put("@小精灵编号", realNameAuthenticationState[0]);
			jsonObject.put("@卡号", realNameAuthenticationState[1]);
			jsonObject.put("@商户编号", realNameAuthenticationState[2]);
			jsonObject.put("@商户名称", realNameAuthenticationState[3]);
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@经度", realNameAuthenticationState[5]);
			jsonObject.put("@纬度", realNameAuthenticationState[6]);
			jsonObject.put("@位置信息", realNameAuthenticationState[7]);
			jsonObject.put("@手机设备编号", realNameAuthenticationState[8]);
			jsonObject.put("@手机类型", realNameAuthenticationState[9]);
			jsonObject.put("@手机系统版本号", realNameAuthenticationState[10]);
			jsonObject.put("@插件版本号", realNameAuthenticationState[11]);
			// Reply keys are sent with "?" as their value, mixed in with the type string that
			// names this query.
			jsonObject.put("@实名认证标识", "?");
			jsonObject.put("@提额状态", "?");
			jsonObject.put("type", "查询提额状态");
			jsonObject.put("@日累计转账额度", "?");
			jsonObject.put("@当日已转出", "?");
			jsonObject.put("@月累计转账额度", "?");
			jsonObject.put("@当月已转出", "?");
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("@实名认证收费标识",  "?");
			jsonObject.put("@单笔转账限额",  "?");
			jsonObject.put("@单笔还账限额",  "?");
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String reqFormat = jsonObject.toString();
		Constants.log("实名认证：" + reqFormat);
		return reqFormat;

	}
}
