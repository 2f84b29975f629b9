/*
 * Requests a verification code for a phone number and submits a password reset with a code, each
 * as one signed web-service call. Both methods hash their fields with the member key into sign,
 * send them through a fresh WebserviceHelper and map web.result to a YXH_ResultBean. Unlike
 * registration, replies are read from IsSuccess and Msg, and the failure messages end with a
 * period. getReset takes the validcode as input; getResult is the call here that requests one.
 */
package com.cn.cyderia.business;

import android.content.Context;

import com.cn.cyderia.entities.Zone;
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

//修改密码获取验证码
public class ResetBusiness {

	//获取验证码
	public static YXH_ResultBean<String> getResult(Context mContext,
			String mobileno) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException {
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();

	
		
		WebserviceHelper web = new WebserviceHelper(mContext);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileno", mobileno);
		// The zone is sent as the position of Zone.国信通 within its enum, so reordering Zone's
		// constants changes both this field and the sign.
		map.put("zoneid", Zone.国信通.ordinal() + "");
		// The hash input is mobileno, then that same zone position, then the member key, joined
		// with no separators.
		map.put("sign", YXH_MD5.GetHashFromString(mobileno + Zone.国信通.ordinal()
				+ YXH_AppConfig.getMenberKey()));

		
		if (!web.GetRequst(YXH_AppConfig.getAdSpace(),"SendValidCode", YXH_AppConfig.getSendValidCodeUrl(), map,YXH_AppConfig.getAdSpace()+"SendValidCode")) {

			mResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0) {
				// Only the exact disconnect text is kept; every other failure text becomes the
				// generic message.
				if (json.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			} else {
				mResultBean.setMsg("连接服务器失败.");
			}

		} else {

			String json = web.result;
			if (json != null && json.length() != 0) {

				JSONObject jo = new JSONObject(json);
				// A reply lacking IsSuccess or Msg throws JSONException to the caller.
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败.");
			}
		}

		return mResultBean;
	};

	//验证修改密码
	public static YXH_ResultBean<String> getReset(Context mContext,
			String mobileno, String password, String validcode, int zoneid)
			throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException {
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();

		
		
		WebserviceHelper web = new WebserviceHelper(mContext);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileno", mobileno);
		map.put("password", password);
		map.put("validcode", validcode);
		// Unlike getResult, the zone comes from the caller here, and the same value goes into the
		// sign below.
		map.put("zoneid", zoneid + "");
		// Hash order is mobileno, password, validcode, zoneid, key; for example zoneid 3 puts "3"
		// between the validcode and the key.
		map.put("sign",
				YXH_MD5.GetHashFromString(mobileno + password + validcode
						+ zoneid + YXH_AppConfig.getMenberKey()));

		if (!web.GetRequst(YXH_AppConfig.getAdSpace(), "ResetPassword", YXH_AppConfig.getSetPwUrl(), map,YXH_AppConfig.getAdSpace()+"ResetPassword")) {

			mResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0) {
				if (json.compareTo("网络断开") == 0) {
					mResultBean.setMsg("网络断开");
				} else {
					mResultBean.setMsg("连接服务器失败.");
				}
			} else {
				mResultBean.setMsg("连接服务器失败.");
			}

		} else {

			String json = web.result;
			if (json != null && json.length() != 0) {

				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));

			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败.");
			}
		}

		return mResultBean;

	}
}
