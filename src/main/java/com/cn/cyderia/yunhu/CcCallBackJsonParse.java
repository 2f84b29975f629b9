/*
 * Parses a callback reply and keeps Msg. It returns false when IsSuccess is exactly "false" or the
 * JSON cannot be read.
 */
package com.cn.cyderia.yunhu;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CcCallBackJsonParse {
	private String TAG="CcCallBackJsonParse";
	private String IsSuccess = "";
	private String Msg = "";

	public boolean jsonParse(String json) {
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			Msg = temp.getString("Msg");
			
			if(TextUtils.equals("false", IsSuccess)){
				return false ;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error replaces Msg with a fixed error text, so getMsg still has text to
			// show.
			Msg = "解析出错";
			return false;
		}
		Log.d(TAG, "云呼回拨接口解析：Msg----"+Msg);
		return true ;
		
	}

	public String getMsg() {
		return Msg;
	}
}
