/*
 * Turns a call-history JSON reply into a list of CcHistoryModel. When IsSuccess is the text
 * "false", it keeps Msg and returns false. Otherwise, each DataList entry becomes a model appended
 * to ccHistoryList. A JSONException is printed, and the method still returns true with whatever
 * entries were added before it.
 */
package com.cn.cyderia.yunhu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CcHistoryListParse {
	private String IsSuccess = "";
	private String Msg = "";
	/**
	 * Entries accumulate, so parsing twice on one instance appends to the earlier results.
	 */
	private ArrayList<CcHistoryModel> ccHistoryList = new ArrayList<CcHistoryModel>();
	
	public boolean CcHistoryListJsonParse(String json)
	{
		try {
			JSONObject temp = new JSONObject(json);
			IsSuccess = temp.getString("IsSuccess");
			// Compared as text, so only exactly "false" takes this branch; any other value reads
			// DataList.
			if ("false".equals(IsSuccess)) {
				Msg = temp.getString("Msg");
				return false;
			}else{
				JSONArray list = temp.getJSONArray("DataList");
				JSONObject tempJsonObject;
				CcHistoryModel ccHistory;
				// Each entry needs Telphone, DateTime and an integer Totalcalled; a missing key
				// throws and ends the loop at that entry.
				for (int i = 0; i < list.length(); i++) {
					tempJsonObject = list.getJSONObject(i);
					ccHistory = new CcHistoryModel();
					ccHistory.setPhone(tempJsonObject.getString("Telphone"));
					ccHistory.setTime(tempJsonObject.getString("DateTime"));
					ccHistory.setTotalcalled(tempJsonObject.getInt("Totalcalled"));
					ccHistoryList.add(ccHistory);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	public String getMsg () {
		return Msg;
	}
	
	public ArrayList<CcHistoryModel> getList () {
		return ccHistoryList;
	}
}
