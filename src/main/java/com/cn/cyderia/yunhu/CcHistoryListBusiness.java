/*
 * Fetches the cloud-call history for a node code through the SOAP method "CallHistoryList" and
 * keeps the raw reply. The request is signed with an MD5 hash of the node code followed by the
 * configured auth string. obtain blocks on the network and must not run on the main thread.
 * getJson returns the reply afterwards.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取呼叫记录列表
 */
public class CcHistoryListBusiness {
	private String TAG = "CcHistoryListBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace();
	private String URL = YXH_AppConfig.getCloudCallUrl();
	private String auth = YXH_AppConfig.getCloudCallAUTH();
	//返回的值
	private String json = "木有";
	
	public boolean obtain(Context context, String nodecode)
	{
		WebserviceHelper webservice = new WebserviceHelper(context);
		boolean result = false;
		String MethodName = "CallHistoryList";
		Map<String,Object> Webparameter=new HashMap<String, Object>(); 
		String soapAction = NameSpace + MethodName;
		// Signature input is the node code directly followed by the auth string. If hashing
		// throws, sign keeps its earlier value and the request is still sent.
		String temp = nodecode + auth;
		try {
			sign = MD5.GetHashFromString(temp);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Webparameter.put("nodecode", nodecode);
		Webparameter.put("authString", sign);
		// The SOAP action is the namespace plus the method name. The reply text is copied from the
		// helper whatever the returned flag is.
		result = webservice.GetRequst_byObject(NameSpace, MethodName, URL, Webparameter, soapAction);
		json = webservice.result;
		Log.d(TAG,"云呼获取通话记录列表接口传入值：nodecode:" + nodecode + "--authString:" + sign);	
		Log.d(TAG,"云呼获取通话记录列表接口返回内容："+json);
		return result;
	}
	

	
	/**
	 * Before obtain has run, this returns the field's initial value.
	 */
	public String getJson () {
		return json;
	}
	
}
