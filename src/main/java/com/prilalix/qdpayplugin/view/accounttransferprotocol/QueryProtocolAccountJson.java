/*
 * Parses the protocol account list reply into a String[20] of header values, returned to the
 * caller, and the static list queryProtocolAccountsStateBeanArray, which holds one bean per
 * account row. The header reads and the result-set lookup sit outside any try, so a missing key
 * there throws JSONException to the caller. Rows are read only when "@是否存在标识" is not "0" and the
 * code is neither "-3" nor "-9"; otherwise the list stays empty. Read the list right after the
 * call, because each call replaces it.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询协议账户解析数据
 *
 */
public class QueryProtocolAccountJson {
	
	// ----------返回子记录----------
	public static QueryProtocolAccountsStateBean queryProtocolAccountsStateBean;
	public static ArrayList<QueryProtocolAccountsStateBean> queryProtocolAccountsStateBeanArray;
	
	/**
	 * 查询协议账户
	 */
	public static String[] queryProtocolAccountJson(JSONObject generalResponseJson) throws JSONException {

		// Reset before any header is read, so even a call that throws leaves an empty list rather
		// than the previous reply's rows.
		queryProtocolAccountsStateBeanArray = new ArrayList<QueryProtocolAccountsStateBean>();
		// ----------返回主记录----------
		String[] reponseSection = new String[20];
		reponseSection[POS_RSP_CODE] = generalResponseJson
				.getString(TAG_RSPCODE);
		reponseSection[POS_RSP_TXT] = generalResponseJson
				.getString(TAG_RSPTXT);
		reponseSection[POS_EXIST_BIAOSHI] = generalResponseJson
				.getString(TAG_EXIST_BIAOSHI);
		// Slot 3 repeats the "@请求响应描述" text already stored in slot 1, and slots 4 to 19 stay null.
		reponseSection[POS_RSP_TXT_COPY] = generalResponseJson
				.getString(TAG_RSPTXT);
	
		// 存在协议账户且应答码不是 -3、-9 时才解析结果集
		if (!reponseSection[POS_EXIST_BIAOSHI].equals("0")&&!reponseSection[POS_RSP_CODE]
				.equals("-3")&&!reponseSection[POS_RSP_CODE]
						.equals("-9")) {
		// ----------返回结果集----------
		JSONArray generalResponseArray = generalResponseJson
				.getJSONArray(TAG_resultSet);
		  try {     
			     // A row missing any of its seven keys throws into the catch below, and the rows
			     // added before it are kept.
			     for (int i = 0; i < generalResponseArray.length(); i++) { 
			    	 queryProtocolAccountsStateBean =new QueryProtocolAccountsStateBean();
			    	 JSONObject generalResponseJson2 = generalResponseArray.getJSONObject(i);
			    	 queryProtocolAccountsStateBean.setBangdingshoukuankageshu(generalResponseJson2.getString("绑定收款卡个数"));
			    	 queryProtocolAccountsStateBean.setFukuankachikarenxingming(generalResponseJson2.getString("付款卡持卡人姓名"));
			    	 queryProtocolAccountsStateBean.setFukuankahao(generalResponseJson2.getString("付款卡号"));
			    	 queryProtocolAccountsStateBean.setFukuankakaihuhang(generalResponseJson2.getString("付款卡开户行名称"));
			    	 queryProtocolAccountsStateBean.setFukuankaleixing(generalResponseJson2.getString("付款卡类型"));
			    	 queryProtocolAccountsStateBean.setXieyizhanghuming(generalResponseJson2.getString("协议账户名"));
			    	 queryProtocolAccountsStateBean.setShenhezhuangtai(generalResponseJson2.getString("审核状态"));
			    	 queryProtocolAccountsStateBeanArray.add(queryProtocolAccountsStateBean);
			    	 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		return reponseSection;

	}

	// 定位变量
	private static final int POS_RSP_CODE = 0;// 应答码
	private static final int POS_RSP_TXT = 1;// 应答描述
	private static final int POS_EXIST_BIAOSHI = 2;// 存在标识
	private static final int POS_RSP_TXT_COPY = 3;// 应答描述
	
	// TAG
	private static final String TAG_RSPCODE = "@请求响应码";
	private static final String TAG_RSPTXT = "@请求响应描述";
	private static final String TAG_EXIST_BIAOSHI = "@是否存在标识";
	private static final String TAG_resultSet = "@@结果集";
}
