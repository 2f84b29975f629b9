/*
 * Builds the JSON request text for the protocol account detail query and logs it through
 * Constants.log before returning it. Slots 0 to 3 of reqValue go to the "@小精灵编号", "@商户编号", "@付款卡号"
 * and "@审核标识" keys, and "type" is fixed to "查询协议账户明细". Every other key is sent with the literal
 * "?", and those keys are exactly the ones QueryProtocolAccountDetailJson reads from the reply.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询协议账户明细
 *
 */
public class QueryProtocolAccountDetailRequest {
	
	public static String queryProtocolAccountDetailRequest(String[] reqValue){
		JSONObject jsonObj = new JSONObject();
		try {


			// reqValue needs at least four elements. A shorter array throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
			jsonObj.put(TAG_IMEI, reqValue[POS_IMEI]);
			jsonObj.put(TAG_USER_CODE, reqValue[POS_USER_CODE]);
			jsonObj.put(TAG_TRANSCODE, "查询协议账户明细");
			jsonObj.put(TAG_FUKUANKAHAO,reqValue[POS_FUKUANKAHAO]);
			jsonObj.put(TAG_SHENHEBIAOSHI,reqValue[POS_SHENHEBIAOSHI]);
			jsonObj.put(TAG_REQUESTTYPE,"?");
			jsonObj.put(TAG_FUKUANKAHAO2,"?");
			jsonObj.put(TAG_FUKUANREN_XINGMING,"?");
			jsonObj.put(TAG_FUKUANKA_KAIHUHANG,"?");
			jsonObj.put(TAG_BENYUE_SHENGYUE_JINE,"?");
			jsonObj.put(TAG_RSPCODE,"?");
			jsonObj.put(TAG_RSPTXT,"?");
			jsonObj.put(TAG_SHENHEBIAOSHI2,"?");
			jsonObj.put(TAG_CAILIAO_TIJIAOSHIJIAN,"?");
			jsonObj.put(TAG_resultSet,"?");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put fails, the catch prints the error and the string still holds the keys added
		// before it.
		String retStr = jsonObj.toString();
		Constants.log("实名认证："+retStr);
		return retStr;
	}

	// TAG
	private static final String TAG_IMEI = "@小精灵编号";
	private static final String TAG_USER_CODE = "@商户编号";
	private static final String TAG_TRANSCODE = "type";
	private static final String TAG_FUKUANKAHAO = "@付款卡号";
	private static final String TAG_FUKUANKAHAO2 = "@返回付款卡号";
	private static final String TAG_SHENHEBIAOSHI = "@审核标识";
	private static final String TAG_SHENHEBIAOSHI2 = "@返回审核标识";
	private static final String TAG_REQUESTTYPE = "@请求类型";
	private static final String TAG_FUKUANREN_XINGMING = "@付款人姓名";
	private static final String TAG_FUKUANKA_KAIHUHANG = "@付款卡开户行名称";
	private static final String TAG_BENYUE_SHENGYUE_JINE = "@本月剩余金额";
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";
	private static final String TAG_CAILIAO_TIJIAOSHIJIAN = "@材料提交时间";
	private static final String TAG_resultSet = "@@结果集";

	// 定位变量
	private static final int POS_IMEI = 0;
	private static final int POS_USER_CODE = 1;
	private static final int POS_FUKUANKAHAO = 2;
	private static final int POS_SHENHEBIAOSHI = 3;

}
