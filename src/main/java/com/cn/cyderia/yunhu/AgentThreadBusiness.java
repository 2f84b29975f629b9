/*
 * Sends the BrokerExchange web-service request for a node code and payment password, then keeps
 * the raw reply for getJson. inquiry RSA-encrypts the password, signs the parameters with an MD5
 * hash, and calls the helper synchronously. getJson is only meaningful after inquiry has returned,
 * because it reads the field inquiry overwrites.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_RsaHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件名：AgentThreadBusiness.java
 * 功能描述：经纪人领取特权   业务类
 */

public class AgentThreadBusiness {

	private static final String TAG="AgentThreadBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace(); // 命名空间
	private String URL = YXH_AppConfig.getCloudCallUrl();
	private String auth = YXH_AppConfig.getCloudCallAUTH(); // 密钥
	// 返回结果
	private String json = "木有";

	public boolean inquiry(Context context, String nodecode,String password) {
		WebserviceHelper helper = new WebserviceHelper(context);
		String MethodName = "BrokerExchange";
		Map<String, String> paras = new HashMap<String, String>();
		String soapAction = NameSpace + MethodName;
		
		String consumptionPwdRsa;
		//加密处理
		consumptionPwdRsa=YXH_RsaHelper.getRSAPayPassword(password);
		try {
			// The hash input joins the node code, the encrypted password and the configured key in
			// that order. If hashing throws, sign keeps its earlier value (empty on first use) and
			// the request is still sent.
			sign = MD5.GetHashFromString(nodecode + consumptionPwdRsa + auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paras.put("nodecode", nodecode);
		paras.put("pwd", consumptionPwdRsa);
		paras.put("authString", sign);
		boolean result = helper.GetRequst(NameSpace, MethodName, URL, paras,
				soapAction);
		// The reply text is copied whether or not the call succeeded, so getJson may hold error
		// text.
		json = helper.result;
		
		
		Log.d(TAG, "经纪人领取特权查询接口传入值：nodecode:"+nodecode+"--authString:"+sign);
		Log.d(TAG, "经纪人领取特权查询接口返回内容："+json);
		return result;
	}
	
	public String getJson(){
		return json;
	}
	
	
	
}
