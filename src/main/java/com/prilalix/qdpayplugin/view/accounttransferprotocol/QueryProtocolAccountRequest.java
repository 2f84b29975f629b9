/*
 * Builds the JSON request text for the protocol account list query and logs it through
 * Constants.log before returning it. Only slots 0 and 1 of reqValue are used, and "type" is fixed
 * to "查询协议账户". The remaining keys, among them the four that QueryProtocolAccountJson reads from
 * the reply, are sent as "?".
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询协议账户
 *
 */
public class QueryProtocolAccountRequest {
	
	public static String queryProtocolAccountRequest(String[] reqValue){
		JSONObject jsonObj = new JSONObject();
		try {

			
			// reqValue needs at least two elements, or this throws an
			// ArrayIndexOutOfBoundsException that the catch does not handle.
			jsonObj.put(TAG_IMEI, reqValue[POS_IMEI]);
			jsonObj.put(TAG_USER_CODE, reqValue[POS_USER_CODE]);
			jsonObj.put(TAG_TRANSCODE, "查询协议账户");
			jsonObj.put(TAG_EXIST_BIAOSHI,"?");
			jsonObj.put(TAG_REQUESTTYPE,"?");
			jsonObj.put(TAG_RSPCODE,"?");
			jsonObj.put(TAG_RSPTXT,"?");
			jsonObj.put(TAG_resultSet,"?");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String retStr = jsonObj.toString();
		Constants.log("实名认证："+retStr);
		return retStr;
	}

	// TAG
	private static final String TAG_IMEI = "@小精灵编号";
	private static final String TAG_USER_CODE = "@商户编号";
	private static final String TAG_TRANSCODE = "type";
	private static final String TAG_EXIST_BIAOSHI = "@是否存在标识";
	private static final String TAG_REQUESTTYPE = "@请求类型";
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";
	private static final String TAG_resultSet = "@@结果集";

	// 定位变量
	private static final int POS_IMEI = 0;
	private static final int POS_USER_CODE = 1;
}
