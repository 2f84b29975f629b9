/*
 * Turns the transfer verification reply into a QDtransactionVerifyBean for getBean. It also fills
 * the static arrayList with one camera bean per entry of the "@@结果集" array, and each of those
 * beans holds only its phoneType.
 */
package com.prilalix.qdpayplugin.net.transferpaymentverify;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionCerifyCameraBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.tools.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDTransferPayMentVerifyJsonParser implements QDJsonParser {
	/**
	 * Every instance shares this list, and each parseJSON call replaces it with a fresh empty
	 * list, so readers see only the most recent reply.
	 */
	public static ArrayList<QDtransactionCerifyCameraBean> arrayList = null;
	QDtransactionCerifyCameraBean qDtransactionCerifyCameraBean;
	private QDtransactionVerifyBean bean;

	@Override
	public void parseJSON(JSONObject jObject) {
		arrayList = new ArrayList<QDtransactionCerifyCameraBean>();
		bean = new QDtransactionVerifyBean();
		bean.setReturnCode(Constants.getJSONString(jObject, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(jObject, "@请求响应描述"));// 请求消息
		bean.setLimit_totle(Constants.getJSONString(jObject, "@限额提示标题"));
		bean.setLimit_content(Constants.getJSONString(jObject, "@限额提示内容"));
		
		try {
			String data;
			// A null or absent result set becomes "", which skips the loop and leaves arrayList
			// empty.
			if(!jObject.isNull("@@结果集"))
			    data=jObject.getString("@@结果集");
			else
			    data="";
			if (!data.equals("")) {
				JSONArray jArray = jObject.getJSONArray("@@结果集");
				for (int i = 0; i < jArray.length(); i++) {
					qDtransactionCerifyCameraBean = new QDtransactionCerifyCameraBean();
					JSONObject jsonobject=jArray.getJSONObject(i);
					qDtransactionCerifyCameraBean.setPhoneType(jsonobject.getString("phoneType"));
					arrayList.add(qDtransactionCerifyCameraBean);
				}
			}
		} catch (JSONException e) {
			// If an entry is malformed, the header fields stay set and arrayList keeps the entries
			// added before it.
			e.printStackTrace();
		}
	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
