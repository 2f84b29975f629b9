/*
 * Recharges the user's own cloud-call account through the SOAP method "Recharge". The consumption
 * password is RSA-encrypted by YXH_RsaHelper. The same encrypted text goes both into the MD5
 * signature and into the request. The signature input joins nodecode, encrypted password, amount,
 * payType and the auth string in that order. recharge blocks on the network and stores the reply
 * for getJson.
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
 * 充值云呼账号
 */
public class CcRechargeBusiness 
{
	private String TAG = "CcRechargeBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace();
	private String URL = YXH_AppConfig.getCloudCallUrl();
	private String auth = YXH_AppConfig.getCloudCallAUTH();
	//返回的值
	private String json = "木有";
	
	public boolean recharge(Context context, String nodecode, String consumptionPwd, String amount, int payType)
	{
		WebserviceHelper webservice = new WebserviceHelper(context);
		boolean result = false;
		String MethodName = "Recharge";
		Map<String,Object> Webparameter=new HashMap<String, Object>(); 
		String soapAction = NameSpace + MethodName;
		String consumptionPwdRsa = YXH_RsaHelper.getRSAPayPassword(consumptionPwd);
		// The order and values must match the request parameters. With amount "50" and payType 1,
		// the text is nodecode, then the encrypted password, then "501", then the auth string.
		String temp = nodecode + consumptionPwdRsa + amount + payType + auth;  
		try {
			// If hashing throws, sign keeps its earlier value and the request still goes out.
			sign = MD5.GetHashFromString(temp);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Webparameter.put("nodecode", nodecode);
		Webparameter.put("consumptionPwd", consumptionPwdRsa);
		Webparameter.put("amount", amount);
		// The map is Object-valued so payType can be sent as an integer, which is why
		// GetRequst_byObject is used.
		Webparameter.put("payType", payType);
		Webparameter.put("authString", sign);
		result = webservice.GetRequst_byObject(NameSpace, MethodName, URL, Webparameter, soapAction);
		// Taken from the helper even when the call failed, so getJson may hold error text.
		json = webservice.result;
		Log.d(TAG,"充值云呼账号接口传入值：nodecode:" + nodecode + "--加密后的是:" + consumptionPwdRsa + "--amount:" + amount + "--payType:" + payType + "--authString:" + sign);	
		Log.d(TAG,"充值云呼账号接口返回内容："+json);
		return result;
	}
	
	public String getJson () {
		return json;
	}
	
}
