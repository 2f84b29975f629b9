/*
 * Fills a new QDUsersignBean from the usersign reply, copying rescode, resmsg and pbcclientgid
 * through Constants.getJSONString; getBean returns null until parseJSON has run once.
 */
package com.prilalix.qdpayplugin.net.usersign;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDUsersignJsonparser implements QDJsonParser{

	QDUsersignBean bean ;
	@Override
	public QDBean getBean() {
		return bean;
	}

	@Override
	public void parseJSON(JSONObject jObject) {
		bean = new QDUsersignBean();
		bean.setReturnCode(Constants.getJSONString(jObject, "rescode"));
		bean.setDesc(Constants.getJSONString(jObject, "resmsg"));
		bean.setPbcclientgid(Constants.getJSONString(jObject, "pbcclientgid"));
	}

}
