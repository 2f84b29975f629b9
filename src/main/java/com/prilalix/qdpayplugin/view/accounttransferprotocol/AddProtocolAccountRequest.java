/*
 * Serializes the add-protocol-account request from group[0..7], the layout built in
 * AddPaymentCardConfirmView's confirm handler. The string is logged before it is returned.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加转账协议账户
 */
public class AddProtocolAccountRequest {
	public static String addProtocolAccountRequest(String [] group) {
		JSONObject json = new JSONObject();
		try {
			json.put("@小精灵编号", group[0]);//小精灵编号
			json.put("@商户编号", group[1]);//商户编号
			json.put("type", "添加协议账户");
			json.put("@协议账户名",group[2]);//协议账户名
			 json.put("@付款卡号",group[3]);//付款卡号
	         json.put("@付款人姓名",group[4]);//付款人姓名
	         json.put("@刷卡设备持有人姓名",group[5]);//刷卡设备持有人姓名（小精灵持有人姓名）
	         // Only the first payee card and name slot carries data. Slots 2 to 10 are always sent
	         // as empty strings.
	         json.put("@收款卡号1",group[6]);//收款卡号 
	         json.put("@收款人姓名1",group[7]);//收款人姓名
	         json.put("@收款卡号2", "");//收款卡号 
	         json.put("@收款人姓名2", "");//收款人姓名
	         json.put("@收款卡号3", "");//收款卡号 
	         json.put("@收款人姓名3", "");//收款人姓名
	         json.put("@收款卡号4", "");//收款卡号 
	         json.put("@收款人姓名4", "");//收款人姓名
	         json.put("@收款卡号5", "");//收款卡号 
	         json.put("@收款人姓名5", "");//收款人姓名
	         json.put("@收款卡号6", "");//收款卡号 
	         json.put("@收款人姓名6", "");//收款人姓名
	         json.put("@收款卡号7", "");//收款卡号 
	         json.put("@收款人姓名7", "");//收款人姓名
	         json.put("@收款卡号8", "");//收款卡号 
	         json.put("@收款人姓名8", "");//收款人姓名
	         json.put("@收款卡号9", "");//收款卡号 
	         json.put("@收款人姓名9", "");//收款人姓名
	         json.put("@收款卡号10", "");//收款卡号 
	         json.put("@收款人姓名10","");//收款人姓名

			// These keys carry no input and are sent with the literal "?".
			json.put("@材料提交时间", "?");//材料提交时间
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@请求类型", "?");
			
		} catch (JSONException e) {
			// If an exception occurs, the keys already put remain, and that partial object is
			// still serialized and returned.
			e.printStackTrace();
		}
		String reqFormat = json.toString();
    	Constants.log("添加协议账户："+reqFormat );
		return reqFormat;
	}
}
