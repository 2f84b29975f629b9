/*
 * Reads a single recharge reply into a CcRechargeModel. An IsSuccess of "false" stores Msg and
 * returns false. A JSONException returns true with only the fields read before it.
 */
package com.cn.cyderia.yunhu;

import org.json.JSONException;
import org.json.JSONObject;

public class CcRechargeParse {

	private String IsSuccess = "";
	private String Msg = "";
	private CcRechargeModel rm = new CcRechargeModel();
	
	public boolean CcRechargeJsonParse(String json){
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			if("false".equals(IsSuccess)){
				Msg = temp.getString("Msg");
				return false;
			}
			rm.setOrderNo(temp.getString("OrderNo"));
			rm.setBalance(temp.getString("Balance"));
			rm.setGoldBalance(temp.getString("GoldBalance"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}

	public String getMsg() {
		return Msg;
	}

	public CcRechargeModel getModel() {
		return rm;
	}

}
