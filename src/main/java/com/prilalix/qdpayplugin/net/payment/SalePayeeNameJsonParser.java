/*
 * Turns a payer-name check reply into an array: only slots 0 to 2 are filled (response code,
 * description, request type), and slots 3 to 19 stay null.
 */
package com.prilalix.qdpayplugin.net.payment;

import org.json.JSONException;
import org.json.JSONObject;

//解析消费验证
public class SalePayeeNameJsonParser {

	public static String[] payPluginPromptlypayJsonParser(JSONObject jsonObject) throws JSONException {
		String[] data = new String[20];
		data[0] = jsonObject.getString("@请求响应码");
		data[1] = jsonObject.getString("@请求响应描述");
		// A missing or JSON-null request type becomes "", but a missing code or description makes
		// getString throw JSONException to the caller.
		data[2] = jsonObject.isNull("@请求类型") ? "" : jsonObject.getString("@请求类型");
		return data;
	}
	
}
