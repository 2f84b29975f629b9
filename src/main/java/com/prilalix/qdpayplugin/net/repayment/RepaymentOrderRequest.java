/*
 * Builds the order request text for a repayment. The static method maps positions of the caller's
 * array onto Chinese keys, adds user, access and device data from Constants, and returns the JSON
 * string without sending it.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款的下单请求
 */
public class RepaymentOrderRequest {
	
	/**
	 * paramaters must hold at least 11 entries. Index 0 fills both the request type and the order
	 * type, and indices 1 to 8 and 10 fill the rest. A shorter array throws
	 * ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
	 */
	public static String repaymentOrderRequest(String[] paramaters) {
		
		JSONObject json = new JSONObject();
		try {
			json.put("@用户编号", Constants.UserForID);
			json.put("@访问凭证", Constants.AccessCredentials);
			json.put("@请求类型", paramaters[0]);
			json.put("@商户编号", paramaters[1]);
			json.put("@商户名称", paramaters[2]);
			json.put("@商户流水号", paramaters[3]);
			json.put("@订单类型", paramaters[0]);
			json.put("@还款金额", paramaters[4]);
			json.put("@付款人", paramaters[5]);
			json.put("@付款人手机号", paramaters[6]);
			json.put("@信用卡卡号", paramaters[7]);
			json.put("@持卡人姓名", paramaters[8]);
			json.put("@位置信息", Constants.Address);
			json.put("@IP地址",Constants.IP);
			json.put("@手机设备编号", paramaters[10]);
			json.put("@手机类型", "android");
			json.put("@手机系统版本号", "4.0");
			json.put("@插件版本号", "1");
			json.put("@经度", Constants.Longitude);
			json.put("@纬度", Constants.Latitude);
			
			// The keys that RepaymentOrderJsonParser reads back are sent here, each with the value
			// "?".
			json.put("@订单号", "?");
			json.put("@发卡行", "?");
			json.put("@手续费", "?");
			json.put("@手续费减免金额", "?");
			json.put("@付款总额", "?");
			json.put("@预计到账时间", "?");
			
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@验签图片", "?");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String reqFormat = json.toString();
		Constants.log("转账请求："+paramaters[0]);
		return reqFormat;
	}
	
}
