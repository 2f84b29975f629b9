/*
 * Extracts the two required values from a validation response into slots 0 and 1 of a 20-element
 * array, leaving slots 2 to 19 null. getString throws JSONException if either key is missing.
 */
package com.prilalix.qdpayplugin.net.transfer;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateImageJsonParser {
	public static String[] validateImageJsonParser(JSONObject jsonObject) throws JSONException{
		String[] response = new String[20];
		response[0] = jsonObject.getString("@\u8bf7\u6c42\u54cd\u5e94\u7801");
		response[1] = jsonObject.getString("@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0");
		return response;
	}
}
