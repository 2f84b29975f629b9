/*
 * Sends signed phone-registration requests to a web service and turns each reply into a
 * YXH_ResultBean holding a success flag and a message. Both methods build an MD5 sign from the
 * request fields plus the auth key, send the fields through a fresh WebserviceHelper, then read
 * web.result either as failure text or as JSON with Status and Remark. JSON and hashing errors are
 * thrown to the caller rather than folded into the result.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//注册业务类
public class RegBusiness {
	public static String jsons;



	//注册手机号码判断
	public static YXH_ResultBean<String> GetCheckJson(Context mContext,
			String Mobile, String reqestCode) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {
		

		YXH_ResultBean<String> mYXH_ResultBean = new YXH_ResultBean<String>();
		// The same zoneid text is both hashed into the sign and sent as a field, so the two must
		// change together.
		String zoneid = "4";
		// The parts are joined with no separators: with Mobile "13800000000" and reqestCode "A1"
		// the hashed text is "13800000000A14" followed by the auth key.
		String sign = YXH_MD5
				.GetHashFromString(Mobile + reqestCode + zoneid + YXH_AppConfig.getAUTH());

		
		
		WebserviceHelper web = new WebserviceHelper(mContext);

		Map<String, String> map = new HashMap<String, String>();
		map.put("Mobile", Mobile);
		map.put("Introducer", reqestCode);
		map.put("zoneid", zoneid);
		map.put("Sign", sign);


		// A false return means the call did not complete, and web.result then holds failure text
		// rather than JSON.
		if (!web.GetRequst(YXH_AppConfig.getAdSpace(), "ValidateRegMobile", YXH_AppConfig.getCheckUrl(),map,YXH_AppConfig.getAdSpace()+"ValidateRegMobile")) {

			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0) {
				// Only the exact disconnect text is passed through; any other failure text becomes
				// the generic connection-failure message.
				if (json.compareTo("网络断开") == 0) {
					mYXH_ResultBean.setMsg("网络断开");
				} else {
					mYXH_ResultBean.setMsg("连接服务器失败");
				}
			} else {
				mYXH_ResultBean.setMsg("连接服务器失败");
			}

		} else {
            String json = web.result;
            Log.i("RegBus", "================json:"+json);
			if (json != null && json.length() != 0) {

				JSONObject jo = new JSONObject(json);
				// getBoolean and getString throw JSONException when Status or Remark is missing,
				// so a malformed reply reaches the caller as an exception.
				mYXH_ResultBean.setSuccess(jo.getBoolean("Status"));
				mYXH_ResultBean.setMsg(jo.getString("Remark"));
			} else {
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接服务器失败");
			}
		}

		return mYXH_ResultBean;
	}

	

	//注册
	public static YXH_ResultBean<String> GetRegJson(Context mContext,
			String Mobile, String Authcode, int zoneid) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {
		
		YXH_ResultBean<String> mYXH_ResultBean = new YXH_ResultBean<String>();
		// The int zoneid becomes decimal text by concatenation, so zoneid 4 adds "4" before the
		// auth key.
		String sign = YXH_MD5
				.GetHashFromString(Mobile + Authcode + zoneid + YXH_AppConfig.getAUTH());

		
		
		WebserviceHelper web = new WebserviceHelper(mContext);

		// Object values let zoneid go in as an Integer, which is why GetRequst_byObject is used
		// here instead of GetRequst.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Mobile", Mobile);
		map.put("Authcode", Authcode);
		map.put("zoneid", zoneid);
		map.put("Sign", sign);

		
		if (!web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "CreateUser", YXH_AppConfig.getRegisterUrl(), map,YXH_AppConfig.getAdSpace()+"CreateUser")) {

			mYXH_ResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0) {
				if (json.compareTo("网络断开") == 0) {
					mYXH_ResultBean.setMsg("网络断开");
				} else {
					mYXH_ResultBean.setMsg("连接服务器失败");
				}
			} else {
				mYXH_ResultBean.setMsg("连接服务器失败");
			}

		} else {
            String json = web.result;
            Log.i("RegBusiness", "=================json::"+json);
			if (json != null && json.length() != 0) {

				JSONObject jo = new JSONObject(json);
				mYXH_ResultBean.setSuccess(jo.getBoolean("Status"));
				mYXH_ResultBean.setMsg(jo.getString("Remark"));

			} else {
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接服务器失败");
			}
		}

		return mYXH_ResultBean;
	

	};

}
