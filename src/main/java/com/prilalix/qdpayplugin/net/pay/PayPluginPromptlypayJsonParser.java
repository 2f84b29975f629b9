/*
 * Unpacks a payment response JSONObject into a positional String array, with the response code and
 * description at 0 and 1 and the order, time, amount, image and remark fields at 2 to 10.
 */
package com.prilalix.qdpayplugin.net.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPluginPromptlypayJsonParser {
	public static String[] payPluginPromptlypayJsonParser(JSONObject jso)
			throws JSONException {
		// Only indices 0 to 10 are filled, so 11 to 19 stay null. Indices 0 and 1 use plain
		// getString and throw JSONException when missing, while the rest become "" when missing or
		// JSON null.
		String[] resultCheckVersion = new String[20];
		resultCheckVersion[0]=jso.getString("@请求响应码");
		resultCheckVersion[1]=jso.getString("@请求响应描述");
		resultCheckVersion[2]=jso.isNull("@请求类型") ? "" : jso
				.getString("@请求类型");
		resultCheckVersion[3]=jso.isNull("@订单号") ? "" : jso
				.getString("@订单号");
		resultCheckVersion[4]=jso.isNull("@商户交易类型") ? "" : jso
				.getString("@商户交易类型");
		resultCheckVersion[5]=jso.isNull("@商户确认信息") ? "" : jso
				.getString("@商户确认信息");
		resultCheckVersion[6]=jso.isNull("@交易时间") ? "" : jso
				.getString("@交易时间");
		resultCheckVersion[7]=jso.isNull("@消费金额") ? "" : jso
				.getString("@消费金额");
		resultCheckVersion[8]=jso.isNull("@验签图片") ? "" : jso
				.getString("@验签图片");
		resultCheckVersion[9]=jso.isNull("@备注1") ? "" : jso
				.getString("@备注1");
		resultCheckVersion[10]=jso.isNull("@备注2") ? "" : jso
				.getString("@备注2");
		return resultCheckVersion;
	}

}
