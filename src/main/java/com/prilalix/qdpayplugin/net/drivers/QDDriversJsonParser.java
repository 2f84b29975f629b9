/*
 * Parses a drivers reply into a QDDriversBean. The result code and message are copied first. The
 * adx value is then read as a string, parsed as a JSON array, and each object in it becomes one
 * QDAdx added to the bean's list. QDDriversResponse creates this parser and reads the result
 * through getBean.
 */
package com.prilalix.qdpayplugin.net.drivers;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDDriversJsonParser implements QDJsonParser {

	public QDDriversBean bean;
	/**
	 * Working slot for the entry being filled; after a parse it still points at the last entry
	 * added.
	 */
	public QDDriversBean.QDAdx adx;
	public List<QDDriversBean.QDAdx> list;
	@Override
	public void parseJSON(JSONObject json) {
		bean = new QDDriversBean();
		
		bean.setReturnCode(Constants.getJSONString(json, "rescode"));
		
		bean.setDesc(Constants.getJSONString(json, "resmsg"));
		List<QDDriversBean.QDAdx> adxlist = new ArrayList<QDDriversBean.QDAdx>();
		String adxArrayStr = Constants.getJSONString(json, "adx");
		// An empty adx string sets the list to null, not to an empty list, so callers must check
		// for null before iterating.
		if("".equals(adxArrayStr)){
			bean.setAdxlist(null);
			return;
		}
		JSONArray jarray;
		try {
			jarray = new JSONArray(adxArrayStr);
			 JSONObject jobj;
			 for(int i=0;i<jarray.length();i++){
				 jobj = jarray.getJSONObject(i);
				 Constants.logleo(jobj.toString());
				 // The bean instance is needed to construct the inner QDAdx.
				 adx = bean.new QDAdx();
				 adx.setType(Constants.getJSONString(jobj, "type"));
				 adx.setName(Constants.getJSONString(jobj, "name"));
				 adx.setOs(Constants.getJSONString(jobj, "os"));
				 adx.setDrivertype(Constants.getJSONString(jobj, "driverType"));
				 adx.setDriverversion(Constants.getJSONString(jobj, "driverversion"));
				 adx.setDriver(Constants.getJSONString(jobj, "driver"));
				 adx.setEqstyle(Constants.getJSONString(jobj, "eqstyle"));
				 adxlist.add(adx);
			 }
			 // The list is attached only after every element has parsed. If any element throws
			 // JSONException, the bean keeps a null list even though its code and message are
			 // already set.
			 bean.setAdxlist(adxlist);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
			
	}

	@Override
	public QDBean getBean() {
		
		return bean;
	}

}
