/*
 * parseJSON fills one header bean from the top-level reply keys and rebuilds the static list
 * liftChargeDetail with one bean per entry of "@@结果集". getBean returns only the header. Callers
 * read the fee options through the static list, which every parser instance shares, so each parse
 * replaces what the previous one left.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDQueryCardInfoJsonParser implements QDJsonParser {
	private QDQueryCardInfoBean bean;
	/**
	 * Static and shared; it is replaced at the start of each parse, and stays null until the first
	 * parse.
	 */
	public static ArrayList<QDQueryCardInfoBean> liftChargeDetail;

	@Override
	public void parseJSON(JSONObject jsonObject) {
		// Created before the try block, so a failed parse still leaves an empty or partial list
		// rather than the old one.
		liftChargeDetail = new ArrayList<QDQueryCardInfoBean>();
		try {
			bean = new QDQueryCardInfoBean();
			bean.setReturnCode(Constants
					.getJSONString(jsonObject, "@请求响应码"));
			bean.setDesc(Constants.getJSONString(jsonObject, "@请求响应描述"));
			bean.setBank_Card_Type(Constants.getJSONString(jsonObject,
					"@银行卡类型"));
			bean.setBankName(Constants.getJSONString(jsonObject, "@开户行名称"));
			bean.setType_Of_Request(Constants.getJSONString(jsonObject,
					"@请求类型"));

			// A missing or non-array "@@结果集" throws here. The header bean is already filled, and
			// the list stays empty.
			JSONArray jsArray = jsonObject.getJSONArray("@@结果集");
			for (int i = 0; i < jsArray.length(); i++) {
				// This local shadows the field, so entries never overwrite the header bean that
				// getBean returns.
				QDQueryCardInfoBean bean = new QDQueryCardInfoBean();
				JSONObject item = jsArray.getJSONObject(i);
				// A missing key throws and ends the loop. For example, if the third entry lacks
				// "费率", the list keeps only the first two.
				bean.setUnique_identification(item.getString("唯一标识"));
				bean.setAccount_Type(item.getString("到账类型描述"));
				bean.setRate(item.getString("费率"));
				bean.setMaximum_Fee(item.getString("最高手续费"));
				bean.setAuxiliary_Expenses(item.getString("手续费"));
				bean.setExpected_Time(item.getString("预计到账时间"));
				bean.setExemption_Amount(item.getString("手续费减免金额"));
				bean.setTotal_Payment(item.getString("付款总额"));
				liftChargeDetail.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public QDBean getBean() {
		return bean;
	}

}
