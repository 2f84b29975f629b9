/*
 * Turns a balance-verification reply into a QDtransactionVerifyBean. parseJSON copies the result
 * code, message and answer_data, then normalises problem_list to a JSONArray. getBean returns the
 * bean from the latest parse, or null before any parse.
 */
package com.prilalix.qdpayplugin.net.queryverify;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDQueryVerifyJsonParser implements QDJsonParser{

	@Override
	public void parseJSON(JSONObject json) {
		bean=new QDtransactionVerifyBean();
		bean.setReturnCode(Constants.getJSONString(json,"rescode"));
        bean.setDesc(Constants.getJSONString(json, "resmsg"));
        bean.setAnswer_data(Constants.getJSONString(json, "answer_data"));
        JSONArray jsarr =new JSONArray();;
        JSONObject js = new JSONObject();
        // The list handed to the bean is never null. A problem_list that is absent, or is neither
        // an array nor an object, leaves the empty array created above.
        try {
        	jsarr = json.getJSONArray("problem_list");
		} catch (Exception e) {
			// a single problem may come as an object instead of an array
			try {
				js=json.getJSONObject("problem_list");
				jsarr.put(js);
			} catch (JSONException e2) {
			}
		}
        bean.setProblem_list(jsarr);
	}
	private QDtransactionVerifyBean bean;
	@Override
	public QDBean getBean() {
		return bean;
	}
}
