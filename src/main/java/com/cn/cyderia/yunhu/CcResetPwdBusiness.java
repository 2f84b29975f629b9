/*
 * Sends a "ResetPwd" SOAP request for a nodecode and a new password, using the third-party
 * namespace, URL and key from YXH_AppConfig. The request is signed with an MD5 hash of nodecode,
 * password and key, and the raw reply is kept for getJson after the call.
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
 * 重置密码
 */
public class CcResetPwdBusiness {
	private String TAG = "CcResetPwdBusiness";
	private String sign = "";
	
	private String NameSpace = YXH_AppConfig.getAdSpace();
	private String URL = YXH_AppConfig.getThirdUrl();
	private String auth = YXH_AppConfig.getThirdKey(); // 加密秘钥
	
	/**
	 * Stays at its initial text until reset has completed a call.
	 */
	private String json = "木有";
	
	/**
	 * 重置密码
	 * @param context
	 * @param nodecode
	 * @param pwd 重置密码
	 * @return 请求是否成功
	 */
	public boolean reset(Context context, String nodecode, String pwd) {
		WebserviceHelper webService = new WebserviceHelper(context);
		String MethodName = "ResetPwd";
		Map<String, Object> properties = new HashMap<String, Object>();
		String SoapAction = NameSpace + MethodName;
		try {
			// The hashed string is nodecode, then pwd, then auth, with no separators, so the order
			// must match what the server expects; for nodecode "A1" and pwd "p9" it is "A1p9"
			// followed by the key.
			sign = MD5.GetHashFromString(nodecode + pwd + auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 传入参数
		properties.put("nodecode", nodecode);
		properties.put("pwd", pwd);
		properties.put("authString", sign);
		// Uses the Object-valued map variant of the helper because properties is a Map of String
		// to Object here.
		boolean result = webService.GetRequst_byObject(NameSpace, MethodName, URL, properties, SoapAction);
		// Overwritten on every call, so only the latest reply is kept.
		json = webService.result;
		Log.d(TAG, "云呼重置密码接口传入值："+"nodecode:"+nodecode+"--authString:"+sign);
		Log.d(TAG, "云呼重置密码接口返回内容："+json);
		return result;
	}
	
	/**
	 * 返回结果
	 * @return
	 */
	public String getJson() {
		return json;
	}
}
