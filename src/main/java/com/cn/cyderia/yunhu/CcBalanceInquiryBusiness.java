/*
 * Sends a BalanceInquiry web-service request for one node code and keeps the raw reply text for
 * getJson after inquiry returns. The request is signed with an MD5 of the node code and the
 * configured key, and the helper call runs synchronously.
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
 * 文件名：CcBalanceInquiryBusiness.java
 * 功能描述：余额查询   业务类
 * 所属模块：云呼模块
 */

public class CcBalanceInquiryBusiness {

	private String TAG="CcCallBackBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getAdSpace(); // 命名空间
	private String URL = YXH_AppConfig.getThirdUrl();
	private String auth = YXH_AppConfig.getThirdKey(); // 密钥
	// 返回结果
	private String json = "木有";

	public boolean inquiry(Context context, String nodecode) {
		WebserviceHelper helper = new WebserviceHelper(context);
		String MethodName = "BalanceInquiry";
		Map<String, String> paras = new HashMap<String, String>();
		String soapAction = NameSpace + MethodName;

		try {
			// If hashing throws, sign keeps its previous value and the request is still sent.
			sign = MD5.GetHashFromString(nodecode + auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paras.put("nodecode", nodecode);
		paras.put("authString", sign);
		boolean result = helper.GetRequst(NameSpace, MethodName, URL, paras,
				soapAction);
		// The reply text is copied whether or not the call succeeded, so getJson may return error
		// text. Before any call, it returns the field's initial value.
		json = helper.result;
		Log.d(TAG, "云呼余额查询接口传入值：nodecode:"+nodecode+"--authString:"+sign);
		Log.d(TAG, "云呼余额查询接口返回内容："+json);
		return result;
	}
	
	public String getJson(){
		return json;
	}
	
}
