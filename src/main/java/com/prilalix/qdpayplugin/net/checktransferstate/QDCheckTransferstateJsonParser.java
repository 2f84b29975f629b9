/*
 * Turns the JSON reply of a status query into a new QDCheckTransferstateBean, reading the return
 * code, description, order status and order description keys through Constants.getJSONString.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDCheckTransferstateJsonParser implements QDJsonParser{

	private QDCheckTransferstateBean bean;

	@Override
	public void parseJSON(JSONObject json) {
		// Each call makes a new bean, so getBean returns null until parseJSON has run at least
		// once.
		bean = new QDCheckTransferstateBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		bean.setSucflag(Constants.getJSONString(json, "@订单状态"));
		bean.setMsg(Constants.getJSONString(json, "@订单描述"));
		bean.setMsg(Constants.getJSONString(json, "@订单描述"));
		
	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
