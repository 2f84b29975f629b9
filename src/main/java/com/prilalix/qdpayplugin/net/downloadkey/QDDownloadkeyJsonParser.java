/*
 * Parses a downloadkey JSON reply into a fresh QDDownloadkeyBean holding the result code, message,
 * usereqno value and public and private key fields. QDDownloadkeyResponse creates this parser and
 * reads the bean back through getBean.
 */
package com.prilalix.qdpayplugin.net.downloadkey;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDDownloadkeyJsonParser implements QDJsonParser {

	/**
	 * Null until parseJSON runs; each parse replaces the bean instead of updating it.
	 */
	QDDownloadkeyBean bean;
	@Override
	public void parseJSON(JSONObject json) {
		bean = new QDDownloadkeyBean();
		
		bean.setReturnCode(Constants.getJSONString(json, "rescode"));
		
		bean.setDesc(Constants.getJSONString(json, "resmsg"));
		
		bean.setEqno(Constants.getJSONString(json, "usereqno"));
		
		bean.setPublickey(Constants.getJSONString(json, "publickey"));
		
		bean.setPrivatekey(Constants.getJSONString(json, "privatekey"));
		
		}


	@Override
	public QDBean getBean() {
		
		return bean;
	}

}
