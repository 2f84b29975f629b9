/*
 * Parses the protocol account detail reply into a String[20] of header values, returned to the
 * caller, and the static list queryProtocolAccountDetailBeanArray, which holds one bean per
 * result-set row. The TAG_ constants give the header keys and the POS_ constants give their slots.
 * These keys match the ones QueryProtocolAccountDetailRequest sends as "?". Any exception inside
 * the try is caught and printed, so the caller gets whatever was filled before it. Read the list
 * right after the call, because the next call replaces it.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询协议账户明细数据处理
 *
 */
public class QueryProtocolAccountDetailJson {

	// ----------返回子记录----------
	public static QueryProtocolAccountDetailBean queryProtocolAccountDetailBean;
	/**
	 * Replaced by a new empty list on every call, and the static bean above ends up as the last
	 * row added.
	 */
	public static ArrayList<QueryProtocolAccountDetailBean> queryProtocolAccountDetailBeanArray;

	/**
	 * 查询协议账户详情
	 */
	public static String[] queryProtocolAccountDetailJson(JSONObject generalResponseJSONObject) throws JSONException {

		// ----------返回主记录----------
		String[] reponseSection = new String[20];
		try {
			queryProtocolAccountDetailBeanArray = new ArrayList<QueryProtocolAccountDetailBean>();
			// getString throws on a missing key and jumps to the catch. For example, without
			// "@请求类型", slots 3 to 10 stay null and the list stays empty.
			reponseSection[POS_RSP_CODE] = generalResponseJSONObject.getString(TAG_RSPCODE);
			reponseSection[POS_RSP_TXT] = generalResponseJSONObject.getString(TAG_RSPTXT);
			// requestType 请求类型
			reponseSection[POS_REQUEST_TYPE] = generalResponseJSONObject.getString(TAG_REQUESTTYPE);
			reponseSection[POS_FUKUANKAHAO_QUERY] = generalResponseJSONObject.getString(TAG_FUKUANKAHAO);
			reponseSection[POS_FUKUANREN_XINGMING] = generalResponseJSONObject.getString(TAG_FUKUANREN_XINGMING);
			reponseSection[POS_FUKUANKA_KAIHUHANG] = generalResponseJSONObject.getString(TAG_FUKUANKA_KAIHUHANG);
			reponseSection[POS_BENYUE_SHENGYUE_JINE] = generalResponseJSONObject.getString(TAG_BENYUE_SHENGYUE_JINE);
			// isNull is true for a missing key or a JSON null, so only these two fields fall back
			// to an empty string instead of throwing.
			reponseSection[POS_SHENHE_BIAOSHI] = generalResponseJSONObject.isNull(TAG_SHENHE_BIAOSHI) ? "" : generalResponseJSONObject.getString(TAG_SHENHE_BIAOSHI);
			reponseSection[POS_CAILIAO_TIJIAOSHIJIAN] = generalResponseJSONObject.isNull(TAG_CAILIAO_TIJIAOSHIJIAN) ? "" : generalResponseJSONObject.getString(TAG_CAILIAO_TIJIAOSHIJIAN);

			// ----------返回结果集----------

			JSONArray generalResponseArray = generalResponseJSONObject.getJSONArray(TAG_resultSet);
			for (int i = 0; i < generalResponseArray.length(); i++) {
				queryProtocolAccountDetailBean = new QueryProtocolAccountDetailBean();
				JSONObject generalResponseJson = generalResponseArray.getJSONObject(i);
				// A row without "收款卡号" throws here, so rows before it stay in the list and the
				// rest are dropped.
				queryProtocolAccountDetailBean.setShoukuankahao(generalResponseJson.getString("收款卡号"));
				queryProtocolAccountDetailBean.setShoukuanrenxingming(generalResponseJson.isNull("收款人姓名") ? "" : generalResponseJson.getString("收款人姓名"));
				queryProtocolAccountDetailBeanArray.add(queryProtocolAccountDetailBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reponseSection;
	}

	// 定位变量
	private static final int POS_RSP_CODE = 0;// 应答码
	private static final int POS_RSP_TXT = 1;// 应答描述
	/**
	 * Slots 2, 8 and 11 to 19 are never written and stay null in the returned array.
	 */
	private static final int POS_REQUEST_TYPE = 3;// 请求类型
	private static final int POS_FUKUANKAHAO_QUERY = 4; // 查询付款卡号
	private static final int POS_FUKUANREN_XINGMING = 5;// 付款人姓名
	private static final int POS_FUKUANKA_KAIHUHANG = 6;// 付款卡开户行名称
	private static final int POS_BENYUE_SHENGYUE_JINE = 7;// 本月剩余金额
	private static final int POS_SHENHE_BIAOSHI = 9;// 审核标识
	private static final int POS_CAILIAO_TIJIAOSHIJIAN = 10;// 材料提交时间

	// TAG
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";
	private static final String TAG_REQUESTTYPE = "@请求类型";
	private static final String TAG_FUKUANKAHAO = "@返回付款卡号";
	private static final String TAG_FUKUANREN_XINGMING = "@付款人姓名";
	private static final String TAG_FUKUANKA_KAIHUHANG = "@付款卡开户行名称";
	private static final String TAG_BENYUE_SHENGYUE_JINE = "@本月剩余金额";
	private static final String TAG_SHENHE_BIAOSHI = "@返回审核标识";
	private static final String TAG_CAILIAO_TIJIAOSHIJIAN = "@材料提交时间";
	private static final String TAG_resultSet = "@@结果集";

}
