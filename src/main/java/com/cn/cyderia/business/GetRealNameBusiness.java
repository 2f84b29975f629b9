/*
 * Asks the service for the real name registered to the current user's phone number. It signs only
 * the phone with the real-name key and calls the GetRealName operation at the same endpoint used
 * for the bank-card list. When IsSuccess is true, the Realname field becomes the result bean's
 * inner result. Hashing and JSON errors propagate to the caller.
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

public class GetRealNameBusiness {

	public static YXH_ResultBean<String> getRealName(Context mContext)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			JSONException {
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("nodecode", User.getUserPhone());
		// The sign is the MD5 of the phone followed directly by the real-name key.
		map.put("sign", YXH_MD5.GetHashFromString(User.getUserPhone()
				+ YXH_AppConfig.getRealNameKey()));

		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "GetRealName",
				YXH_AppConfig.getBindBankCard(), map,
				YXH_AppConfig.getAdSpace() + "GetRealName");
		Log.i("", "==================Bank:json:" + User.getUserPhone());
		// On a failed call only the exact text "网络断开" keeps its own message; everything else reads
		// as a connection failure.
		if (!result) {
			mResultBean.setSuccess(false);
			String json = web.result;
			if (json == null || json.length() == 0) {
				mResultBean.setMsg("连接服务器失败");
			} else if (json.compareTo("网络断开") == 0) {
				mResultBean.setMsg("网络断开");
			} else {
				mResultBean.setMsg("连接服务器失败");
			}
		} else {
			String json = web.result;
			Log.i("", "==================Bank:json:" + json);
			if (json != null && json.length() > 0) {
				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if (mResultBean.isSuccess()) {
					// Realname is read only on success; if the key is absent, a JSONException is
					// thrown out of the method.
					mResultBean.setInnerResult(jo.getString("Realname"));
					}
				} 
				else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("服务器内部错误");
			}
		}
		return mResultBean;
	}
}
