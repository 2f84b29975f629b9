/*
 * Parses a transfer response into a fresh QDTransferBean that getBean returns. parseJSON must run
 * first: getBean returns null before any call and the bean from the latest call afterwards. Each
 * value is read through Constants.getJSONString, and the full JSONObject is kept on the bean as
 * serverJSON.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDTransferJsonParser implements QDJsonParser  {

    private QDTransferBean bean;

	@Override
    public void parseJSON(JSONObject jsonObject) {

		bean = new QDTransferBean();
		bean.setReturnCode(Constants.getJSONString(jsonObject, "@\u8bf7\u6c42\u54cd\u5e94\u7801"));
		bean.setDesc(Constants.getJSONString(jsonObject, "@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0"));
		
		bean.setSucflag(Constants.getJSONString(jsonObject, "@\u8ba2\u5355\u72b6\u6001"));
		bean.setMsg(Constants.getJSONString(jsonObject, "@\u8ba2\u5355\u63cf\u8ff0"));
		
		// Like the two keys above, these are keys that QDTransferRequest sends with "?"
		// placeholders, so the server's values come back under the same names.
		bean.setTransagent(Constants.getJSONString(jsonObject, "@\u65e5\u5269\u4f59\u4ed8\u6b3e\u989d\u5ea6"));
		bean.setTransagentNo(Constants.getJSONString(jsonObject, "@\u6708\u5269\u4f59\u4ed8\u6b3e\u989d\u5ea6"));

		bean.setServerJSON(jsonObject);
		
	}

	@Override
    public QDBean getBean() {
		return bean;
	}

}
