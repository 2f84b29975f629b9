/*
 * Reads a payment reply into a new QDRepaymentBean. parseJSON copies the response code,
 * description, order status, order description and both remaining limits, and it keeps the raw
 * JSON on the bean. getBean returns the bean from the last parse, or null before any.
 */
package com.prilalix.qdpayplugin.net.repayment;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

/**
 * 付款解析类
 */
public class QDRepaymentJsonParser implements QDJsonParser {

	/**
	 * @see com.prilalix.net.json.QDJsonParser#parseJSON(org.json.JSONObject)
	 */
	@Override
	public void parseJSON(JSONObject json) {
		bean=new QDRepaymentBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		bean.setSucflag(Constants.getJSONString(json, "@订单状态"));
		bean.setMsg(Constants.getJSONString(json, "@订单描述"));
		bean.setTransagent(Constants.getJSONString(json, "@日剩余付款额度"));
		rihuankuane = Constants.getJSONString(json, "@日剩余付款额度");
		bean.setTransagentNo(Constants.getJSONString(json, "@月剩余付款额度"));
		yuehuankuane = Constants.getJSONString(json, "@月剩余付款额度");
		bean.setServerJSON(json);
	}
	private QDRepaymentBean bean;
	/**
	 * These statics are shared by every parser instance. Each parse overwrites them, so they hold
	 * the limits from the last parsed reply, and they stay "" until the first one.
	 */
	public static String yuehuankuane ="";
	public static String rihuankuane = "";
	@Override
	public QDBean getBean() {
		return bean;
	}

}
