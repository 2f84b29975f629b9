/*
 * Reads the verification reply into a QDtransactionVerifyBean. The response code and description
 * go into QDBean's fields, and four "@"-keys go into the bean's limit and real-name fields; these
 * are the same keys the request sends with "?" placeholders.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDtransactionVerifyJsonParser implements QDJsonParser {
	
	private QDtransactionVerifyBean bean;

	public static String returnCode = "";
	@Override
	public void parseJSON(JSONObject json) {
		bean = new QDtransactionVerifyBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		bean.setLimit_totle(Constants.getJSONString(json,"@限额提示标题"));
		bean.setLimit_content(Constants.getJSONString(json, "@限额提示内容"));
		bean.setAnswer_data(Constants.getJSONString(json,"@实名认证消费金额"));
		bean.setRealname_orderID(Constants.getJSONString(json,"@实名认证订单号"));
	}

	@Override
	public QDBean getBean() {

		// Returns null until parseJSON has run.
		return bean;
	}


}
