/*
 * Builds the JSON request text for the review state query of one payment card and logs it through
 * Constants.log before returning it. Slots 0 to 2 of reqValue go to "@小精灵编号", "@商户编号" and "@付款卡号",
 * and "type" is fixed to "查询协议账户审核状态". The six keys QueryProtocolAccountsStateJson reads from the
 * reply are sent as "?".
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询审核状态
 *
 */

public class QueryProtocolAccountsStateRequest {
	
	public static String queryProtocolAccountsStateRequest(String[] reqValue){
		JSONObject jsonObj = new JSONObject();
		try {

			
			// reqValue needs at least three elements. A shorter array throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
			jsonObj.put(TAG_IMEI, reqValue[POS_IMEI]);
			jsonObj.put(TAG_USER_CODE, reqValue[POS_USER_CODE]);
			jsonObj.put(TAG_TRANSCODE, "查询协议账户审核状态");
			jsonObj.put(TAG_FUKUANKAHAO, reqValue[POS_FUKUANKAHAO]);
			jsonObj.put(TAG_FUKUANKAHAO2,"?");
			jsonObj.put(TAG_TONGGUOSHENHESHIJIAN,"?");
			jsonObj.put(TAG_CAILIAOTIJIAOSHIJIAN,"?");
			jsonObj.put(TAG_RSPCODE,"?");
			jsonObj.put(TAG_RSPTXT,"?");
			jsonObj.put(TAG_REQUESTTYPE,"?");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String retStr = jsonObj.toString();
		Constants.log("添加协议账户："+retStr);
		return retStr;
	}

	// TAG
	private static final String TAG_IMEI = "@小精灵编号";
	private static final String TAG_USER_CODE = "@商户编号";
	private static final String TAG_TRANSCODE = "type";
	private static final String TAG_FUKUANKAHAO = "@付款卡号";
	private static final String TAG_FUKUANKAHAO2 = "@返回付款卡号";
	private static final String TAG_TONGGUOSHENHESHIJIAN = "@通过审核时间";
	private static final String TAG_CAILIAOTIJIAOSHIJIAN = "@材料提交时间";
	private static final String TAG_REQUESTTYPE = "@请求类型";
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";

	// 定位变量
	private static final int POS_IMEI = 0;
	private static final int POS_USER_CODE = 1;
	private static final int POS_FUKUANKAHAO = 2;

}
