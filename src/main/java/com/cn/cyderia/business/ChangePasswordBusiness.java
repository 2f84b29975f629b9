/*
 * Submits a password change for a mobile number to the ChangePassword service, signed with the
 * member key, and reduces the reply to a success flag and message.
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

/**
 * 
 * 功能描述：修改密码后台业务处理
 * 
 */
public class ChangePasswordBusiness
{
	
	
	/**
	 * 功能描述：修改密码
	 * 
	 * 参数描述：mContext当前上下文，mobileno：手机号
	 * 输出描述：mResultBean:返回请求结果
	 * @param mContext
	 * @param mobileno
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public static YXH_ResultBean<String> getReset(Context mContext, String mobileno,
			String oldPw,String newPw,int zoneid) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();

		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileno", mobileno);
		map.put("oldpwd", oldPw);
		map.put("newpwd", newPw);
		// zoneid is sent as text and appended as an int in the hash, so both give the same decimal
		// digits; e.g. zoneid 86 appends "86".
		map.put("zoneid", zoneid + "");

		// The sign covers mobileno, old password, new password and zoneid in that order, followed
		// by the member key, with no separators.
		String sign = YXH_MD5.GetHashFromString(mobileno
				+oldPw+newPw+zoneid+YXH_AppConfig.getMenberKey());
		map.put("sign", sign);

		boolean result = web.GetRequst(YXH_AppConfig.getAdSpace(), "ChangePassword",
				YXH_AppConfig.getChangePwUrl(), map, YXH_AppConfig.getAdSpace()
						+ "ChangePassword");
		// The exact network-disconnected text is passed through, and anything else becomes the
		// generic connection-failure message, which here has no trailing period.
		if (!result)
		{
			mResultBean.setSuccess(false);
			String json =web.result;
			if (json != null && json.length() !=0)
			{
				if (json.compareTo("网络断开") == 0)
				{
					mResultBean.setMsg("网络断开");
				} else
				{
					mResultBean.setMsg("连接服务器失败");
				}
			} else
			{
				mResultBean.setMsg("连接服务器失败");
			}
		} else
		{
			String json = web.result;
			if (json != null && json.length() != 0)
			{
				JSONObject jo = new JSONObject(json);
				Log.i("", "===================jo:" + jo);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));

			} else
			{
				// An empty reply after a completed call sets only the failure flag; this branch
				// assigns no message.
				mResultBean.setSuccess(false);
			}
		}

		return mResultBean;
	}

}
