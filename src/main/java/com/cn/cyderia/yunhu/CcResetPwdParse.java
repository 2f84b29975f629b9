/*
 * Parses a reset-password reply as JSON, keeping its Msg text for getMsg and reporting success
 * unless IsSuccess is the exact string "false".
 */
package com.cn.cyderia.yunhu;

import org.json.JSONException;
import org.json.JSONObject;

public class CcResetPwdParse {
	private String IsSuccess = "";
	private String Msg = "";
	
	/**
	 * 云呼重置密码结果解析
	 * @param json
	 * @return false：重置失败-true：重置成功
	 */
	public boolean CcResetPwdJsonParse(String json) {
		boolean result = false;
		try {
			JSONObject temp = new JSONObject(json);
			
			IsSuccess = temp.getString("IsSuccess");
			Msg = temp.getString("Msg");
			// Any value other than lowercase "false" counts as success, for example "true" or
			// "False". Malformed JSON or a missing key ends in the catch block with false.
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
