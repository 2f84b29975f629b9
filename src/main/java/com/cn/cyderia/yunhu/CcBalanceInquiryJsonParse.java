/*
 * Parses a balance-inquiry JSON reply into Msg and Balance. It also marks the user as real-name
 * verified when SpreadInfo.IsVailid equals that enum constant's ordinal.
 */
package com.cn.cyderia.yunhu;

import android.util.Log;

import com.cn.cyderia.entities.Vailid;
import com.cn.cyderia.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 文件名：CcBalanceInquiryJsonParse.java
 * 功能描述：余额查询   解析类
 * 所属模块：云呼模块
 */

public class CcBalanceInquiryJsonParse {
	private String TAG="CcBalanceInquiryJsonParse";
	// 返回结果
	private String IsSuccess = "";
	private String Msg = "";
	private String Balance = "";
	private int ErrorCode = 0;

	public boolean jsonParse(String json) {
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			Msg = temp.getString("Msg");
			// A missing SpreadInfo, IsVailid or Balance throws JSONException. That sets Msg to
			// "解析出错" and returns false; the return value does not depend on IsSuccess.
			int isValiad=temp.getJSONObject("SpreadInfo").getInt("IsVailid");
			// The flag is only ever set to verified here; any other value leaves User's setting
			// unchanged.
			if(isValiad==Vailid.已实名.ordinal()){
				User.setUserIsrealname(Vailid.已实名.ordinal());
			}
			Balance=temp.getString("Balance");

		} catch (JSONException e) {
			e.printStackTrace();
			Msg = "解析出错";
			return false;
		}
		Log.d(TAG, "云呼查询余额接口解析：Msg----"+Msg);
		return true ;
	}

	public String getMsg() {
		return Msg;
	}
	
	public String getBalance(){
		return Balance;
	}

	public int getErrorCode() {
		return ErrorCode;
	}
}
