/*
 * Turns the JSON reply of an order-status query into a QDCheckOrderStateBean.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDCheckOrderStateJsonParser implements QDJsonParser {

	QDCheckOrderStateBean bean;

	@Override
	public void parseJSON(JSONObject json) {
		
		// Each call builds a new bean, so getBean returns only the latest parse, and null before
		// the first one.
		bean=new QDCheckOrderStateBean();
		
		// These keys match ones that QDCheckOrderStateRequest sends with the placeholder value
		// '?'.
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@订单描述"));
		bean.setSucflag(Constants.getJSONString(json, "@订单状态"));

		bean.setEqno(Constants.getJSONString(json, "@订单描述"));
		
	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
