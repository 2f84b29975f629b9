/*
 * Maps a consume reply JSON onto a QDConsumeBean, reading the "@"-prefixed status fields and the
 * four remark keys through Constants.getJSONString.
 */
package com.prilalix.qdpayplugin.net.consume;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDConsumeJsonParser implements QDJsonParser {

	/**
	 * The field is static, so every parser instance shares one bean. Each parseJSON replaces it,
	 * and getBean on any instance returns the bean from the latest parse.
	 */
	public static QDConsumeBean bean;

	@Override
	public void parseJSON(JSONObject json) {
		bean = new QDConsumeBean();
		bean.setReturnCode(Constants.getJSONString(json, "@请求响应码"));
		bean.setDesc(Constants.getJSONString(json, "@请求响应描述"));
		bean.setPbcclientgid(Constants.getJSONString(json, "@请求类型"));
		bean.setApporderid(Constants.getJSONString(json, "@返回订单号"));
		bean.setSucflag(Constants.getJSONString(json, "@订单状态"));
		bean.setCardno(Constants.getJSONString(json, "@返回银行卡号"));
		bean.setCardtype(Constants.getJSONString(json, "@银行卡类型"));
		bean.setBankcardname(Constants.getJSONString(json, "@开户行名称"));
		bean.setModifytime(Constants.getJSONString(json, "@修改时间"));
		bean.setRemark(Constants.getJSONString(json, "@订单描述"));

		bean.setPaymoney(Constants.getJSONString(json, "@返回消费金额"));
		// The four remark keys have no "@" prefix, unlike the other reply keys read here.
		bean.setRemark1(Constants.getJSONString(json, "返回备注1"));
		bean.setRemark2(Constants.getJSONString(json, "返回备注2"));
		bean.setRemark3(Constants.getJSONString(json, "返回备注3"));
		bean.setRemark4(Constants.getJSONString(json, "返回备注4"));
		bean.setPaymoney(Constants.getJSONString(json, "@返回消费金额"));
		bean.setModifytime(Constants.getJSONString(json, "@修改时间"));
		bean.setRemark(Constants.getJSONString(json, "@订单描述"));

	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
