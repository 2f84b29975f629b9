/*
 * Builds the transaction-records query as a JSON string. Values from the data array go into
 * "@"-prefixed keys next to fixed merchant, phone and plugin values, and keys that only the reply
 * fills are sent as "?".
 */
package com.prilalix.qdpayplugin.net.transactionrecords;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 * 
 */
public class TransactionRecordsRequest {

	/**
	 * data needs at least ten entries, indices 0 to 9; a shorter array throws
	 * ArrayIndexOutOfBoundsException, which the JSONException handler does not catch. Indices 7 to
	 * 9 carry the start time, end time and order type, and 2 to 6 the IP, position and phone
	 * device values.
	 */
	public static String transactionRecordsRequest(String[] data) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("@设备编号", data[0]);// 设备编号
			jsonObject.put("@页数", data[1]);// 页数
			jsonObject.put("type", "query_交易记录查询_高新奇");// 业务描述
			jsonObject.put("@开始时间", data[7]);// 开始时间
			jsonObject.put("@结束时间", data[8]);// 结束时间
			jsonObject.put("@订单类型", data[9]);// 订单类型
			jsonObject.put("@商户编号", "10000010007");// 商户账号
			jsonObject.put("@商户名称", "示例商户");// 商户名称
			jsonObject.put("@IP地址", data[2]);
			jsonObject.put("@经度", data[3]);// 经度
			jsonObject.put("@纬度", data[4]);// 纬度
			jsonObject.put("@位置信息", data[5]);// 位置信息
			jsonObject.put("@手机设备编号", data[6]);// 手机设备编号
			jsonObject.put("@手机类型", "android");
			jsonObject.put("@手机系统版本号", "4.0");
			jsonObject.put("@插件版本号", "1");
			jsonObject.put("@总记录数", "?");// 小精灵自动返回
			jsonObject.put("@请求类型", "?");// 小精灵自动返回
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");// 小精灵自动返回
			jsonObject.put("@@结果集", "?");// 小精灵自动返回

		} catch (JSONException e) {
			// A JSONException is only printed; the keys put before it are still returned in the
			// string.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
