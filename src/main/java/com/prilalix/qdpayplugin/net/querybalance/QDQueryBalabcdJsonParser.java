/*
 * Copies a balance-query reply into a fresh QDQueryBalanceBean on every parseJSON call, reading
 * each field through Constants.getJSONString. The return code and description go into the QDBean
 * base through setReturnCode and setDesc. getBean hands back the bean from the latest parse, or
 * null if parseJSON has not run.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

//解析查询余额json
public class QDQueryBalabcdJsonParser implements QDJsonParser {

	/**
	 * Replaced on every parseJSON call, so a parser reused for two replies only holds the second.
	 */
	QDQueryBalanceBean bean;

	@Override
	public void parseJSON(JSONObject jsonObject) {
		bean = new QDQueryBalanceBean();
		bean.setReturnCode(Constants.getJSONString(jsonObject, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(jsonObject, "@请求响应描述"));
		bean.setPbcclientgid(Constants.getJSONString(jsonObject, "@返回银行卡号"));
		bean.setCardbalance(Constants.getJSONString(jsonObject, "@银行卡余额"));
		bean.setRemark(Constants.getJSONString(jsonObject, "remark"));
		bean.setCardType(Constants.getJSONString(jsonObject, "@银行卡类型"));
		bean.setSearchDate(Constants.getJSONString(jsonObject, "@查询时间"));
		bean.setBankName(Constants.getJSONString(jsonObject, "@开户行名称"));

	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
