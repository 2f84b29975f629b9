/*
 * Maps the limit-state reply into a twenty-slot array and fills only slots 0 to 10. In order these
 * are code, description, daily limit, authentication flag, request type, state, amount sent this
 * month, monthly limit, amount sent today, single transfer limit and single repayment limit. Slot
 * 5, the state, is the one callers branch on. A missing key throws JSONException to the caller.
 */
package com.prilalix.qdpayplugin.view.realnameauthentication;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationStateJson {
	public static String[] realNameAuthenticationStateJson(JSONObject jsonObject)
			throws JSONException {
		String[] resultCheckVersion = new String[20];
		resultCheckVersion[0] = jsonObject.getString("@请求响应码");
		resultCheckVersion[1] = jsonObject.getString("@请求响应描述");
		resultCheckVersion[2] = jsonObject.getString("@日累计转账额度");
		resultCheckVersion[3] = jsonObject.getString("@实名认证标识");
		resultCheckVersion[4] = jsonObject.getString("@请求类型");
		resultCheckVersion[5] = jsonObject.getString("@提额状态");
		resultCheckVersion[6] = jsonObject.getString("@当月已转出");
		resultCheckVersion[7] = jsonObject.getString("@月累计转账额度");
		resultCheckVersion[8] = jsonObject.getString("@当日已转出");
		resultCheckVersion[9] = jsonObject.getString("@单笔转账限额");
		resultCheckVersion[10] = jsonObject.getString("@单笔还账限额");
		

		return resultCheckVersion;

	}

}
