package com.prilalix.net.json;

import com.prilalix.beans.QDBean;

import org.json.JSONObject;

/**
 * 处理json返回的解析器
 */
public abstract interface QDJsonParser {
	/**
	 * 处理通讯成功后返回的数据
	 */
	public void parseJSON(JSONObject jsonObj);
	/**
	 * 获取请求成功后解析的数据
	 *@return
	 */
	public QDBean getBean();
	
	
}
