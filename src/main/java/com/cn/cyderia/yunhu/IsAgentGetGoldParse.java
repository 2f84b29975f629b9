/*
 * Parses the JSON reply to the privilege-eligibility query, keeping Msg for getMsg and treating
 * any IsSuccess other than the exact string "false" as eligible.
 */
package com.cn.cyderia.yunhu;

import org.json.JSONException;
import org.json.JSONObject;

public class IsAgentGetGoldParse {
	private String IsSuccess = "";
	private String Msg = "";
	
	/**
	 * 经纪人是否能领取特权解析
	 * @param json
	 * @return false：不能领-true：可以领
	 */
	public boolean IsAgentGetGoldJsonParse(String json) {
		boolean result = false;
		try {
			JSONObject temp = new JSONObject(json);
			
			IsSuccess = temp.getString("IsSuccess");
			Msg = temp.getString("Msg");
			// Values such as "true" or "False" both count as eligible. Malformed JSON or missing
			// keys leave the result false.
			if (!"false".equals(IsSuccess)) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 成功或错误信息
	 * @return the msg
	 */
	public String getMsg() {
		return Msg;
	}
}
