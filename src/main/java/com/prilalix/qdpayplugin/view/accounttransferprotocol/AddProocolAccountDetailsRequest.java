/*
 * Serializes a "添加协议账户明细" request from group[0..5]. Note that group[3] is @收款人姓名 and group[4] is
 * @收款卡号. The remaining keys are sent with the literal "?". If JSONException occurs, it is printed
 * and the partly built object is still serialized, logged and returned.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProocolAccountDetailsRequest {
	/**
	 * 协议账户明细
	 */
	public static String queryProtocolAccountDetailRequest(String [] group) {
		JSONObject json = new JSONObject();
		try {
			json.put("@小精灵编号", group[0]);
			json.put("@商户编号", group[1]);
			json.put("type", "添加协议账户明细");
			json.put("@付款卡号", group[2]);
			json.put("@收款人姓名", group[3]);
			json.put("@收款卡号", group[4]);
			json.put("@刷卡设备持有人姓名", group[5]);
			json.put("@返回付款卡号","?");
			json.put("@付款卡开户行名称","?");
			json.put("@付款人姓名","?");
			json.put("@本月剩余金额","?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@请求类型", "?");
			
			json.put( "@@结果集", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqFormat = json.toString();
    	Constants.log("实名认证："+reqFormat );
		return reqFormat;
	}
}
