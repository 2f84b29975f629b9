/*
 * Copies a check-version reply into a fixed string array by position. The two response keys are
 * required, and every other key falls back to a default when it is null or absent. Callers read
 * the results by index, so the slot numbers used here are the contract with them.
 */
package com.prilalix.qdpayplugin.net.newnet;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResolve {
	
	/**
	 * 检测更新新解析方法
	 * @throws JSONException 
	 */
	public static String[] resolveCheckVersionResponse(JSONObject jsonObject) throws JSONException{
		// Twenty slots are allocated but only indices 0 to 11 are filled; the rest stay null.
		String[] resultCheckVersion=new String[20];
		
		//请求响应结果
		resultCheckVersion[0]=jsonObject.getString("@请求响应码");
		// Both response keys use getString directly, so a missing key throws JSONException out of
		// this method instead of taking a default.
		resultCheckVersion[1]=jsonObject.getString("@请求响应描述");
		//订单号
		resultCheckVersion[7]=jsonObject.isNull("@订单号") ? "" : jsonObject.getString("@订单号");
		
		//收款方
		resultCheckVersion[8]=jsonObject.isNull("@收款方") ? "1" : jsonObject.getString("@收款方");
		//收款方卡号
		resultCheckVersion[2]=jsonObject.isNull("@收款方卡号") ? "Q.A.0.7.8" : jsonObject.getString("@收款方卡号");
		//收款人银行名称
		resultCheckVersion[3]=jsonObject.isNull("@收款人银行名称") ? "0" : jsonObject.getString("@收款人银行名称");
		//付款人
		resultCheckVersion[4]=jsonObject.isNull("@付款人") ? "" : jsonObject.getString("@付款人");
		//付款人手机号
		resultCheckVersion[5]=jsonObject.isNull("@付款人手机号") ? "" : jsonObject.getString("@付款人手机号");
		//转账金额
		resultCheckVersion[6]=jsonObject.isNull("@转账金额") ? "" : jsonObject.getString("@转账金额");
		//手续费
		resultCheckVersion[9]=jsonObject.isNull("@手续费") ? "" : jsonObject.getString("@手续费");
		
		//支付金额
		resultCheckVersion[10]=jsonObject.isNull("@支付金额") ? "" : jsonObject.getString("@支付金额");
		//验签图片
		resultCheckVersion[11]=jsonObject.isNull("@验签图片") ? "" : jsonObject.getString("@验签图片");
		
		// Example: a reply holding only the two response keys yields code and description at 0 and
		// 1, "Q.A.0.7.8" at 2, "0" at 3, "1" at 8, "" at 4 to 7 and 9 to 11, and null from 12 on.
		return resultCheckVersion;

	}
}
