/*
 * Submits an activation code for the current user to the ActivateFastPay service and reports the
 * outcome in a YXH_ResultBean. Phone and password come from User's static getters, so whatever
 * they hold at call time is what gets sent and signed.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.User;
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

public class SubmitCDKEYBusiness {

	public static YXH_ResultBean<String> getSubmitCDKEY(Context mContext,
			String code)

			throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException {

		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();

		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nodecode", User.getUserPhone());
		map.put("loginpwd", User.getUserPassword());
		map.put("code", code);
		// The sign order differs from the field order: phone, code, password, then the CDKEY key.
		map.put("sign", YXH_MD5.GetHashFromString(User.getUserPhone() + code + User.getUserPassword() + YXH_AppConfig.getSubmitCDKEYKey()));

		if (!web.GetRequst_byObject(YXH_AppConfig.getAdSpace(),"ActivateFastPay", YXH_AppConfig.getSubmitCDKEYUrl(), map,YXH_AppConfig.getAdSpace()+"ActivateFastPay")) {

			mResultBean.setSuccess(false);

			String json = web.result;

			if (json != null && json.length() != 0) {

				// Only the exact disconnect text is passed on; other failure texts become the
				// generic connection message.
				if (json.compareTo("网络断开") == 0) {

					mResultBean.setMsg("网络断开");

				} else {

					mResultBean.setMsg("连接服务器失败");
				}

			} else {

				mResultBean.setMsg("连接服务器失败");
			}

		} else {

			String json = web.result;

			Log.i("", "==================Bank:json:" + json);
			// An empty body after a completed call is reported as a server internal error, unlike
			// the other failure paths here.
			if (json != null && json.length() > 0) {

				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("服务器内部错误");
			}
		}

		return mResultBean;
	}
}
