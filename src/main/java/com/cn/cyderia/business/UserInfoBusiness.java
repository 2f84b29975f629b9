/*
 * Logs a user in through the AppLogin service and, on success, fills the static User fields and
 * stores a local copy through xUtilDb. The request is signed like the other business calls, using
 * the login key, and the reply's IsSuccess and Msg become the result. Local storage is keyed on
 * the reply's UserId.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.db.xUtilDb;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.model.xUtilUser;
import com.cn.cyderia.view.util.WebserviceHelper;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//登录信息获取
public class UserInfoBusiness {

	// 登录并获取用户信息
	public static YXH_ResultBean<Boolean> getUserInfo(Context mContext, String mobileno, String password, int zoneid) throws NoSuchAlgorithmException, UnsupportedEncodingException,
			JSONException {
		
		YXH_ResultBean<Boolean> mResultBean = new YXH_ResultBean<Boolean>();

		// Hash input order is mobileno, password, zoneid, login key; zoneid 2 adds "2" right after
		// the password.
		String sign = YXH_MD5.GetHashFromString(mobileno + password + zoneid + YXH_AppConfig.getLoginKey());
		
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String, String>();

		map.put("NodeCode", mobileno);
		map.put("PassWord", password);
		map.put("zoneid", zoneid + "");
		map.put("Sign", sign);

		if (!web.GetRequst(YXH_AppConfig.getAdSpace(),"AppLogin", YXH_AppConfig.getAppLogionUrl(), map,YXH_AppConfig.getAdSpace()+"AppLogin")) {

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
				// optBoolean yields false here when IsSuccess is missing, whereas the getBoolean
				// on the next line throws in that case.
				Log.i("", "==================UserInfo:IsSuccess:" + jo.optBoolean("IsSuccess"));
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if (jo.getBoolean("IsSuccess")) {
					xUtilUser user = new xUtilUser();
					xUtilDb db = new xUtilDb(mContext);
					// The static User fields are refreshed on every successful login, even when a
					// stored row already exists.
					User.setUserName(jo.getString("Name"));
					User.setUserSex(jo.getInt("Sex"));
					User.setUserCardID(jo.getString("Idcard"));
					// Isconfirmed is kept as 1 for true and 0 for false, both here and in the
					// saved row.
					User.setUserIsrealname(jo.getBoolean("Isconfirmed") ? 1 : 0);
					// A row is saved only when none exists for this UserId; an existing row is
					// left unchanged, so later changes to name or status are not written to it.
					if (db.findUserByPhone(jo.getString("UserId")) == null) {
						user.setUserName(jo.getString("Name"));
						user.setUserPhone(jo.getString("UserId"));
						user.setUserSex(jo.getInt("Sex"));
						user.setUserCardID(jo.getString("Idcard"));
						if (jo.getBoolean("Isconfirmed")) {
							user.setUserIsrealname(1);
						} else {
							user.setUserIsrealname(0);
						}
						db.saveUser(user);
					}
				}
			} else {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败.");
			}
		}

		return mResultBean;
	}
}
