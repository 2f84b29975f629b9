/*
 * Reads a consume-signature reply: index 0 is the response code and index 1 is its description.
 */
package com.prilalix.qdpayplugin.sign;

import org.json.JSONException;
import org.json.JSONObject;

//解析消费签名
public class SignJson {

	public static String[] signJson(JSONObject jsonObject) throws JSONException {
		String[] data = new String[2];
		// getString throws JSONException when either key is missing, and the exception passes to
		// the caller.
		data[0] = jsonObject.getString("@请求响应码");
		data[1] = jsonObject.getString("@请求响应描述");
		return data;
	}
}
