/*
 * Turns a RechargeList reply into CcRechargeListModel rows. An IsSuccess of exactly "false" stores
 * Msg and returns false. Otherwise each DataList element becomes one model appended to the list,
 * which keeps growing if the same instance parses again.
 */
package com.cn.cyderia.yunhu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CcRechargeListParse {
	
	private String IsSuccess = "";
	private String Msg = "";
	private ArrayList<CcRechargeListModel> ccRechargeList = new ArrayList<CcRechargeListModel>();
	
	public boolean CcRechargeListJsonParse(String json){
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			// Only the literal "false" counts as failure. Any other IsSuccess text goes on to read
			// DataList.
			if("false".equals(IsSuccess)){
				Msg = temp.getString("Msg");
				return false;
			}
			JSONArray list = temp.getJSONArray("DataList");
			for(int i=0;i<list.length();i++){
				JSONObject tempJsonObject = list.getJSONObject(i);
				CcRechargeListModel ccRecharge = new CcRechargeListModel();
				ccRecharge.setOrderNo(tempJsonObject.getString("OrderNo"));
				ccRecharge.setOrderDesc(tempJsonObject.getString("OrderDesc"));
				ccRecharge.setPayAmount(tempJsonObject.getString("PayAmount"));
				ccRecharge.setPayType(tempJsonObject.getString("PayType"));
				ccRecharge.setStatus(tempJsonObject.getString("Status"));
				ccRecharge.setCreateTime(tempJsonObject.getString("CreateTime"));
				ccRecharge.setTelphone(tempJsonObject.getString("Telephone"));
				ccRecharge.setGpuCode(tempJsonObject.getString("GpuCode"));
				ccRecharge.setCallBackUrl(tempJsonObject.getString("CallBackUrl"));
				ccRechargeList.add(ccRecharge);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}

	public String getMsg() {
		return Msg;
	}

	public ArrayList<CcRechargeListModel> getList() {
		return ccRechargeList;
	}

}
