/*
 * Copies the response code, description, request type and @材料提交时间 into slots 0, 1, 3 and 4 of a
 * 20-slot array, so slot 2 and slots 5 to 19 stay null. A missing key throws JSONException to the
 * caller.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProtocolAccountJson {
	
	public static String[] addProtocolAccountJson(JSONObject result)throws JSONException {
		String[] resultCheckVersion = new String[20];
    	resultCheckVersion[0] = result.getString( "@请求响应码" );//请求响应码
    	resultCheckVersion[1] = result.getString( "@请求响应描述" );//请求响应描述
    	resultCheckVersion[3] = result.getString( "@请求类型" ); //请求类型
    	resultCheckVersion[4] = result.getString( "@材料提交时间" );
    		
		return resultCheckVersion;
	}
}
