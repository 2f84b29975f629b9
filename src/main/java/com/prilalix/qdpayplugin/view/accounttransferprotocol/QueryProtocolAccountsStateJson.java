/*
 * Reads the six header values of the review state reply into slots 0 to 5 of a new String[20] and
 * returns it; slots 6 to 19 stay null. There is no try block and no row list, so a reply missing
 * any of the six keys makes getString throw JSONException to the caller instead of returning a
 * partial array.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核状态
 *
 */
public class QueryProtocolAccountsStateJson {
	
	/**
	 * 查询审核状态
	 */
	public static String[] queryProtocolAccountsStateJson(JSONObject generalResponseJson) throws JSONException {

		// ----------返回主记录----------
		String[] reponseSection = new String[20];
		reponseSection[POS_RSP_CODE] = generalResponseJson
				.getString(TAG_RSPCODE);
		reponseSection[POS_RSP_TXT] = generalResponseJson
				.getString(TAG_RSPTXT);
		reponseSection[POS_FUKUANKAHAO] = generalResponseJson
				.getString(TAG_FUKUANKAHAO);
		reponseSection[POS_TONGGUOSHENHESHIJIAN] = generalResponseJson
				.getString(TAG_TONGGUOSHENHESHIJIAN);
		reponseSection[POS_CAILIAOTIJIAOSHIJIAN] = generalResponseJson
				.getString(TAG_CAILIAOTIJIAOSHIJIAN);
		reponseSection[POS_REQUESTTYPE] = generalResponseJson
				.getString(TAG_REQUESTTYPE);

		
		
		// The six keys read here are the ones QueryProtocolAccountsStateRequest sends as "?".
		return reponseSection;

	}

	// 定位变量
	private static final int POS_RSP_CODE = 0;// 应答码
	private static final int POS_RSP_TXT = 1;// 应答描述
	private static final int POS_FUKUANKAHAO = 2;// 返回付款卡号
	private static final int POS_TONGGUOSHENHESHIJIAN = 3;// 通过审核时间
	private static final int POS_CAILIAOTIJIAOSHIJIAN = 4;// 材料提交时间
	private static final int POS_REQUESTTYPE = 5;// 请求类型

	
	// TAG
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";
	private static final String TAG_FUKUANKAHAO = "@返回付款卡号";
	private static final String TAG_TONGGUOSHENHESHIJIAN = "@通过审核时间";
	private static final String TAG_CAILIAOTIJIAOSHIJIAN = "@材料提交时间";
	private static final String TAG_REQUESTTYPE = "@请求类型";

}
