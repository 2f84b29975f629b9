/*
 * Parses a server JSON reply holding IsSuccess and Msg, keeps Msg for getMsg, and reports success
 * unless IsSuccess reads "false".
 */
package com.cn.cyderia.yunhu;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentGetGoldParse {
	private String IsSuccess = "";
	private String Msg = "";

	public boolean AgentGetGoldJsonParse(String json) {
		boolean flag = false;
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			Msg = temp.getString("Msg");

			// Any IsSuccess text other than exactly "false" counts as success; a JSONException
			// leaves flag at its initial false.
			if ("false".equals(IsSuccess)) {
				flag = false ;
			} else {
				flag = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;

	}

	public String getMsg() {
		return Msg;
	}

}
