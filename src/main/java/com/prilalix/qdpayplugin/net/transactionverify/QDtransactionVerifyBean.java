/*
 * Carries the reply to the card online-verification request: the limit prompt title and content,
 * the real-name spend amount and order ID, and QDBean's return code and description.
 * QDtransactionVerifyJsonParser fills these from the matching "@"-keys of the reply.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import com.prilalix.beans.QDBean;

import org.json.JSONArray;

public class QDtransactionVerifyBean extends QDBean {
	
	/**
	 * Held as the org.json array reference itself, so changes made through the reference returned
	 * by the getter show up in the bean.
	 */
	private JSONArray problem_list;// 问题列表

	private String answer_data;// 实名认证消费金额

	/**
	 * 限额提示标题
	 */
	private String limit_totle;

	/**
	 * 限额提示内容
	 */
	private String limit_content;

	/**
	 * 实名认证订单号
	 */
	private String realname_orderID;

	private String fanhuibeizhu1;

	private String fanhuibeizhu2;

	private String fanhuibeizhu3;

	public JSONArray getProblem_list() {
		return problem_list;
	}

	public void setProblem_list(JSONArray problem_list) {
		this.problem_list = problem_list;
	}

	public String getAnswer_data() {
		return answer_data;
	}

	public void setAnswer_data(String answer_data) {
		this.answer_data = answer_data;
	}

	public String getLimit_totle() {
		return limit_totle;
	}

	public void setLimit_totle(String limit_totle) {
		this.limit_totle = limit_totle;
	}

	public String getLimit_content() {
		return limit_content;
	}

	public void setLimit_content(String limit_content) {
		this.limit_content = limit_content;
	}

	public String getRealname_orderID() {
		return realname_orderID;
	}

	public void setRealname_orderID(String realname_orderID) {
		this.realname_orderID = realname_orderID;
	}

	public String getFanhuibeizhu1() {
		return fanhuibeizhu1;
	}

	public void setFanhuibeizhu1(String fanhuibeizhu1) {
		this.fanhuibeizhu1 = fanhuibeizhu1;
	}

	public String getFanhuibeizhu2() {
		return fanhuibeizhu2;
	}

	public void setFanhuibeizhu2(String fanhuibeizhu2) {
		this.fanhuibeizhu2 = fanhuibeizhu2;
	}

	public String getFanhuibeizhu3() {
		return fanhuibeizhu3;
	}

	public void setFanhuibeizhu3(String fanhuibeizhu3) {
		this.fanhuibeizhu3 = fanhuibeizhu3;
	}

}
