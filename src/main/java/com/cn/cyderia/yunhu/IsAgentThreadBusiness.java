/*
 * Sends an "IsExchange" SOAP query for one nodecode, signed with an MD5 hash of the nodecode and
 * the cloud-call key, and keeps the raw reply for getJson. inquiry returns only whether the
 * request succeeded; IsAgentGetGoldParse can interpret the stored JSON.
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
 * 是否能领取特权-业务
 */
public class IsAgentThreadBusiness {
	private static final String TAG = "IsAgentThreadBusiness";

	private String sign = "";
	
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace();
	private String URL = YXH_AppConfig.getCloudCallUrl(); 
	private String auth = YXH_AppConfig.getCloudCallAUTH(); // 加密秘钥
	
	/**
	 * Returned by getJson until inquiry has run.
	 */
	private String json = "木有";

	/**
	 * 是否能领取特权查询接口
	 * @param context
	 * @param nodecode
	 * @return 请求是否成功
	 */
	public boolean inquiry(Context context, String nodecode) {
		WebserviceHelper webService = new WebserviceHelper(context);
		String MethodName = "IsExchange";
		Map<String, String> properties = new HashMap<String, String>();
		String SoapAction = NameSpace + MethodName;
		try {
			// The signed string is nodecode followed by the key. A hashing exception is only
			// printed, so sign keeps its previous value.
			sign = MD5.GetHashFromString(nodecode + auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 传入参数
		properties.put("nodecode", nodecode);
		properties.put("authString", sign);
		boolean result = webService.GetRequst(NameSpace, MethodName, URL, properties, SoapAction);
		// Replaced after every request, success or not, so getJson reflects only the latest
		// inquiry.
		json = webService.result;
		Log.d(TAG, "经纪人是否领取特权查询接口传入值："+"nodecode:"+nodecode+"--authString:"+sign);
		Log.d(TAG, "经纪人是否领取特权查询接口返回内容："+json);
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
