/*
 * Sends a CallBack web-service request for a node code and the phone to be called, signed with an
 * MD5 hash. The reply is kept for getJson.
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
 * 文件名：CcCallBackBusiness.java
 * 功能描述：云呼回拨   业务类
 * 所属模块：云呼模块
 */

public class CcCallBackBusiness {

	private String TAG="CcCallBackBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace(); // 命名空间
	private String URL = YXH_AppConfig.getThirdUrl();
	private String auth = YXH_AppConfig.getThirdKey(); // 密钥
	// 返回结果
	private String json = "木有";

	public boolean callBack(Context context, String nodecode,
			String beCalledPhone) {
		WebserviceHelper helper = new WebserviceHelper(context);
		String MethodName = "CallBack";
		Map<String, String> paras = new HashMap<String, String>();
		String soapAction = NameSpace + MethodName;

		try {
			// The hash input joins the node code, the phone and the configured key in that order.
			// On a hashing exception, sign keeps its earlier value.
			sign = MD5.GetHashFromString(nodecode + beCalledPhone + auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paras.put("nodecode", nodecode);
		paras.put("beCalledPhone", beCalledPhone);
		paras.put("authString", sign);
		boolean result = helper.GetRequst(NameSpace, MethodName, URL, paras,
				soapAction);
		// The reply is stored only on success. After a failure, getJson returns the text from an
		// earlier successful call on this instance, or the initial value.
		if(result){
			json = helper.result;
		}
		Log.d(TAG, "云呼回拨接口传入值：nodecode:"+nodecode+"--beCalledPhone:"+beCalledPhone+"--authString:"+sign);
		Log.d(TAG, "云呼回拨接口返回内容："+json);
		return result;
	}
	
	public String getJson(){
		return json;
	}
	
}
