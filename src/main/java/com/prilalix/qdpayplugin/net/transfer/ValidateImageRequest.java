/*
 * Serializes a validation request from a 10-element orderData array into a JSON string and logs
 * it. The caller supplies several values that the transfer builders take from Constants, and a
 * JSONException is only printed.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateImageRequest {
	/**
	 * orderData needs at least 10 entries. The value returned is ordData.toString(), which
	 * replaces the string assigned first.
	 */
	public static String validateImageRequest(String orderData[]){
		String request = "{\"@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0\":\"?\","	+
						"\"@\u8ba2\u5355\u53f7\":\""	+orderData[1]+"\","	+
						"\"type\":\"\u9a8c\u8bc1\u6821\u9a8c\u7801\","	+
						"\"@\u9a8c\u8bc1\u7801\":\""+orderData[0]+"\","	+
						"\"@\u8ba2\u5355\u53f7\u7c7b\u578b\":\""	+orderData[2]+"\","	+
						"\"@\u8bf7\u6c42\u7c7b\u578b\":\"?\","	+
						"\"@\u8bf7\u6c42\u54cd\u5e94\u7801\":\"?\"}";

		JSONObject ordData = new JSONObject();
		try {
			ordData.put("@\u8ba2\u5355\u53f7",orderData[1]);
			// "type" gets a fixed string here, whereas QDTransferRequest takes it from its caller.
			ordData.put("type","\u9a8c\u8bc1\u6821\u9a8c\u7801");
			ordData.put("@\u9a8c\u8bc1\u7801",orderData[0]);
			ordData.put("@\u8ba2\u5355\u53f7\u7c7b\u578b",orderData[2]);

			// Indexes 3, 4, 5, 6, 7 and 9 fill the keys that QDTransferRequest takes from
			// Constants.bussOrder, bussName, merchant_serial_number, Longitude, Latitude and
			// plugin_version.
			ordData.put("@\u5546\u6237\u7f16\u53f7",orderData[3]);
			ordData.put("@\u5546\u6237\u540d\u79f0",orderData[4]);
			ordData.put("@\u5546\u6237\u6d41\u6c34\u53f7",orderData[5]);

			ordData.put("@IP\u5730\u5740",Constants.IP);

			ordData.put("@\u7ecf\u5ea6",orderData[6]);

			ordData.put("@\u7eac\u5ea6",orderData[7]);

			ordData.put("@\u4f4d\u7f6e\u4fe1\u606f","");
			ordData.put("@\u624b\u673a\u8bbe\u5907\u7f16\u53f7",orderData[8]);
			ordData.put("@\u624b\u673a\u7c7b\u578b","android");
			ordData.put("@\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7","4.0");
			ordData.put("@\u63d2\u4ef6\u7248\u672c\u53f7",orderData[9]);
			ordData.put("@\u8bf7\u6c42\u7c7b\u578b","?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u7801","?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0","?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = ordData.toString();
		Constants.log("\u9a8c\u8bc1\u56fe\u7247\u9a8c\u8bc1\u7801\uff1a"+request);
		return request;
	}
}
