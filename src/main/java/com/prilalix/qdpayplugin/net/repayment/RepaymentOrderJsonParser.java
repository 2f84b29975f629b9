/*
 * Reads an order reply into a string array. Indices 0 to 2 hold the response code, description and
 * request type. Indices 3 to 9 hold the order number, issuing bank, fee, fee reduction, total
 * payment, expected arrival time and signature image.
 */
package com.prilalix.qdpayplugin.net.repayment;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentOrderJsonParser {
	public static String[] repaymentOrderJsonParser(JSONObject jsonObject) throws JSONException {
		// The array has 20 slots, but only 0 to 9 are filled and the rest stay null.
		String[] resultCheckVersion = new String[20];//数据解析
		
		// These three keys are required, and a missing one makes getString throw JSONException to
		// the caller. The later keys fall back to "" when they are absent or JSON null.
		resultCheckVersion[0] = jsonObject.getString("@请求响应码");
		resultCheckVersion[1] = jsonObject.getString("@请求响应描述");
		resultCheckVersion[2] = jsonObject.getString("@请求类型");
		
		resultCheckVersion[3] = jsonObject.isNull("@订单号")?"":jsonObject.getString("@订单号");
		resultCheckVersion[4] = jsonObject.isNull("@发卡行")?"":jsonObject.getString("@发卡行");
		resultCheckVersion[5] = jsonObject.isNull("@手续费")?"":jsonObject.getString("@手续费");
		resultCheckVersion[6] = jsonObject.isNull("@手续费减免金额")?"":jsonObject.getString("@手续费减免金额");
		resultCheckVersion[7] = jsonObject.isNull("@付款总额")?"":jsonObject.getString("@付款总额");
		resultCheckVersion[8] = jsonObject.isNull("@预计到账时间")?"":jsonObject.getString("@预计到账时间");
		resultCheckVersion[9] = jsonObject.isNull("@验签图片")?"":jsonObject.getString("@验签图片");
		return resultCheckVersion;
	}
}
