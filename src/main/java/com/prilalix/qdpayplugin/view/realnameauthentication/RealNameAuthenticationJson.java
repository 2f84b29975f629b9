/*
 * Maps a real-name authentication reply into a twenty-slot array. Code, description, name, ID
 * number, authentication flag, request type, returned device number and limit flag fill slots 0 to
 * 7, and the rest stay null. A missing key throws JSONException to the caller and no array is
 * returned.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationJson {
	public static String[] realNameAuthenticationJson(JSONObject jsonObject)
			throws JSONException {
		String[] resultCheckVersion = new String[20];
		resultCheckVersion[0] = jsonObject.getString("@请求响应码");
		resultCheckVersion[1] = jsonObject.getString("@请求响应描述");
		resultCheckVersion[2] = jsonObject.getString("@认证人姓名");
		resultCheckVersion[3] = jsonObject.getString("@认证身份证号");
		resultCheckVersion[4] = jsonObject.getString("@实名认证标识");
		resultCheckVersion[5] = jsonObject.getString("@请求类型");
		resultCheckVersion[6] = jsonObject.getString("@返回小精灵编号");
		resultCheckVersion[7] = jsonObject.getString("@提额标识");
		return resultCheckVersion;

	}

}
