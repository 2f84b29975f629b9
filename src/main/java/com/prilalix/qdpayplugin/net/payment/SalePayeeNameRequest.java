/*
 * Builds the JSON text for a payer-name check from four caller options. The three reply keys get
 * "?" so that the server's answer carries the same keys SalePayeeNameJsonParser reads.
 */
package com.prilalix.qdpayplugin.net.payment;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

//消费验证
public class SalePayeeNameRequest {

	public static String salePayeeNameRequest(String[] options) {
		String data = "";
		Constants.log("消费验证付款人姓名：" + data);

		JSONObject jsonObject = new JSONObject();
		try {
			// options needs at least four entries. A shorter array throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch below does not stop.
			jsonObject.put("@订单号", options[0]);
			jsonObject.put("@付款人姓名", options[1]);
			jsonObject.put("@验证类型", options[2]);
			jsonObject.put("type", options[3]);
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data = jsonObject.toString();
		return data;
	}

}
