/*
 * Makes one RechargeList web-service call for a page of orders and keeps the raw reply. obtain
 * signs the parameters with an MD5 hash and sends them through WebserviceHelper. It then copies
 * helper.result into json and returns the helper's success flag, and getJson hands that text to
 * the caller.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CcRechargeListBusiness {

	private String TAG = "CcRechargeListBusiness";
	private String sign = "";
	private String NameSpace = YXH_AppConfig.getCloudCallNameSpace();
	private String URL = YXH_AppConfig.getThirdUrl();
	private String auth = YXH_AppConfig.getThirdKey();
	private String json = "木有";
	
	
	/**
	 * The signature input is the parameters concatenated in order, followed by the key. For
	 * nodecode N, page 2, size 10 and status "3", it is N, then "2103", then auth.
	 */
	public boolean obtain(Context context, String nodecode,int pageindex,int pagesize, String status) {
		WebserviceHelper helper = new WebserviceHelper(context);
	    String MethodName="RechargeList";
		Map<String, Object> paras = new HashMap<String, Object>();
		String soapAction=NameSpace+ MethodName;
		try {
			 // If hashing throws, sign keeps its earlier value and the request is still sent.
			 sign=MD5.GetHashFromString(nodecode+pageindex+pagesize+status+auth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		paras.put("nodecode", nodecode);
		paras.put("pageindex", pageindex);
		paras.put("pagesize", pagesize);
		paras.put("status", status);
		paras.put("authString", sign);
		boolean result = helper.GetRequst_byObject(NameSpace, MethodName, URL, paras, soapAction);
		// The reply text is copied even when the call reports failure.
		json = helper.result;
		Log.d(TAG,"云呼获取充值记录列表接口传入值：nodecode:"+nodecode+"--pageindex:"+pageindex+"--pagesize:"+pagesize+"--status:"+status );
		Log.d(TAG,"云呼获取充值记录列表接口返回内容："+json);
		return result;
		
	}
	public String  getJson(){
		return json;
	}

}

/***********以上方法处理充值列表********************/
