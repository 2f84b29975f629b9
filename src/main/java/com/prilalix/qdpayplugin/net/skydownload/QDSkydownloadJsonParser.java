/*
 * Turns the bind-card JSON reply into a QDSkydownloadBean. It reads rescode and resmsg into
 * QDBean's return code and description, and five more keys into the bean's own fields, all through
 * Constants.getJSONString.
 */
package com.prilalix.qdpayplugin.net.skydownload;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDSkydownloadJsonParser implements QDJsonParser {

	QDSkydownloadBean bean;

	@Override
	public QDBean getBean() {

		// Returns null until parseJSON has run; each later parse replaces the bean rather than
		// updating it.
		return bean;
	}

	@Override
	public void parseJSON(JSONObject json) {

		bean = new QDSkydownloadBean();

		bean.setReturnCode(Constants.getJSONString(json, "rescode"));

		bean.setDesc(Constants.getJSONString(json, "resmsg"));

		bean.setPbcclientgid(Constants.getJSONString(json, "pbcclientgid"));

		bean.setApporderid(Constants.getJSONString(json, "apporderid"));

		bean.setModifytime(Constants.getJSONString(json, "modifytime"));

		bean.setCardno(Constants.getJSONString(json, "cardno"));

		bean.setRemark(Constants.getJSONString(json, "remark"));

	}

}
