/*
 * Loads the message-centre list in two steps on one instance. getMsg performs the GetMsgList
 * request and stores the raw response in the json field; msgParseJson then turns that stored text
 * into a MsgCenterListModel, which getMsgCenterListModel returns. Calls must happen in that order:
 * parsing while json is still null yields an empty model and still returns true. Namespace, URL
 * and key are read from YXH_AppConfig when the instance is created.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.MsgCenterListModel;
import com.cn.cyderia.model.MsgCenterModel;
import com.cn.cyderia.view.util.MD5;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterBusiness {
	private MsgCenterListModel listModel;
	private String json;
	private String TAG = "MsgCenterBusiness";
	
	/**
	 * If hashing throws, the request goes out with the previous sign value, which is empty on the
	 * first call.
	 */
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getAdSpace();
	private String URL = YXH_AppConfig.getThirdUrl();
	private String auth = YXH_AppConfig.getThirdKey();

	public boolean getMsg(Context context,String nodecode){
		
		WebserviceHelper helper = new WebserviceHelper(context);
		String MethodName = "GetMsgList";
		Map<String,String> paras = new HashMap<String, String>();
		String soapAction = NameSpace + MethodName;
		try {
			sign = MD5.GetHashFromString(nodecode + auth);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paras.put("nodecode",nodecode);
		paras.put("authString",sign);
		boolean result = helper.GetRequst(NameSpace, MethodName, URL, paras, soapAction);
		// json is stored whether or not the request succeeded, so after a failed call it holds
		// whatever text the helper left in result.
		json = helper.result;
		Log.d(TAG, "消息中心接口传入值：nodecode:" + nodecode + "--authString:" + sign);
		Log.d(TAG, "消息中心接口返回内容：" + json);
		return result;
	}
	
	/**
	 * Returns false only when IsSuccess is false; a null json or a JSONException still returns
	 * true, with the model left partly or wholly unset.
	 */
	public boolean msgParseJson(){
		listModel = new MsgCenterListModel();
		JSONObject temp;
		try {
			if(json!=null){
				temp = new JSONObject(json);
				boolean IsSuccess = temp.getBoolean("IsSuccess");
				listModel.setIsSuccess(temp.getBoolean("IsSuccess"));
				listModel.setMsg(temp.getString("Msg"));
				if(IsSuccess){
						
						ArrayList<MsgCenterModel> msgModelList = new ArrayList<MsgCenterModel>();
						JSONArray list = temp.getJSONArray("DataList");
						// Count is simply the number of entries in DataList, for example 3 for a
						// three-item array.
						int Count = list.length();
						listModel.setCount(Count);
						for(int i=0;i<list.length();i++){
							JSONObject tempJsonObject = list.getJSONObject(i);
							MsgCenterModel msg = new MsgCenterModel();
							msg.setTitle(tempJsonObject.getString("Title"));
							msg.setDescription(tempJsonObject.getString("Description"));
							msg.setLinKUrl(tempJsonObject.getString("LinkUrl"));
							msgModelList.add(msg);
						}
						listModel.setList(msgModelList);	
				}
				else{
					// By this point IsSuccess and Msg are already stored on the model, so callers
					// can show the server message.
					return false;
				}
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return true;
	}
	
	public MsgCenterListModel getMsgCenterListModel(){
		return listModel;
	}
}
