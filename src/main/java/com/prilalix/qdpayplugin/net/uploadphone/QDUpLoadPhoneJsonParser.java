/*
 * Reads the upload-phone reply into a new QDUpLoadPhoneBean, copying rescode, resmsg, pbcclientgid
 * and receivephone through Constants.getJSONString.
 */
package com.prilalix.qdpayplugin.net.uploadphone;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDUpLoadPhoneJsonParser implements QDJsonParser {

	/**
	 * Stays null until parseJSON runs, so getBean returns null before the first parse; each later
	 * parse replaces it.
	 */
	QDUpLoadPhoneBean bean ;
	@Override
	public QDBean getBean() {
		return bean;
	}

	@Override
	public void parseJSON(JSONObject jObject) {
		bean = new QDUpLoadPhoneBean();
		bean.setReturnCode(Constants.getJSONString(jObject, "rescode"));
		bean.setDesc(Constants.getJSONString(jObject, "resmsg"));
		bean.setPbcclientgid(Constants.getJSONString(jObject, "pbcclientgid"));
		bean.setReceivephone(Constants.getJSONString(jObject, "receivephone"));
	}

}
