/*
 * Copies four values from a response JSON into fixed slots of a 20-element array. Slots 0 and 1
 * are required, slots 2 and 3 fall back to "", and slots 4 to 19 stay null.
 */
package com.prilalix.qdpayplugin.net.transfer;

import org.json.JSONException;
import org.json.JSONObject;

public class QDTransferImageJsonParser {

	/**
	 * getString throws JSONException when either of the first two keys is missing. isNull is true
	 * both for an absent key and for an explicit JSON null, so either case yields "".
	 */
	public static String[] qDTransferImageJsonParser(JSONObject jsonObject) throws JSONException{
		String[] response = new String[20];
		response[0] = jsonObject.getString("@\u8bf7\u6c42\u54cd\u5e94\u7801");
		response[1] = jsonObject.getString("@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0");
		response[2] = jsonObject.isNull("@\u8ba2\u5355\u53f7")?"":jsonObject.getString("@\u8ba2\u5355\u53f7");
		response[3] = jsonObject.isNull("@\u9a8c\u7b7e\u56fe\u7247")?"":jsonObject.getString("@\u9a8c\u7b7e\u56fe\u7247");
		return response;
	}
	
}
