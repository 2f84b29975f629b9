/*
 * Sends the current user's bank card details and one card image to the BindBankCardInfo service,
 * and reduces the reply to a success flag and message in a YXH_ResultBean. The phone and password
 * come from the static User holder, not from parameters, so a user must be set before calling.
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

/**
 * 
 * 功能描述：绑定银行卡后台业务处理
 * 
 */
public class BindBankCardBusiness
{

	/**
	 * 
	 * 功能描述：提交当前用户的银行卡信息及图片进行绑定
	 * 
	 * 输出：mResultBean 返回请求结果
	 * 
	 * @param mContext
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public static YXH_ResultBean<String> getRealName(Context mContext,
			String name, String bankcard, String bankname, String branchname,
			int bankID,byte[] imgs,int bankprovince,int bankcity) throws NoSuchAlgorithmException,
			UnsupportedEncodingException, JSONException
	{
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();
		
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nodecode", User.getUserPhone());
		map.put("password", User.getUserPassword());
		map.put("name",  name);
		map.put("bankcard",  bankcard);
		map.put("bankname", bankname);
		map.put("branchname", branchname);
		// bankid goes in as an Integer while province and city become strings, so the map mixes
		// types and needs the object-based request.
		map.put("bankid",bankID);
		

		// The image bytes go into the map whole, but the signature covers only their length, so
		// imgs must not be null.
		map.put("side0",imgs);
	
		map.put("bankprovince",bankprovince+"");
		map.put("bankcity",bankcity+"");
		// The sign text joins phone, password, name, card, bank name, branch, bankID, image
		// length, province, city and the real-name key with no separators; e.g. bankID 3 and
		// length 2048 add "32048".
		String sign = YXH_MD5.GetHashFromString(User.getUserPhone()
				+User.getUserPassword() +name+bankcard+bankname+branchname+bankID+imgs.length
				+bankprovince+bankcity+YXH_AppConfig.getRealNameKey());

		map.put("sign", sign);

		boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "BindBankCardInfo",
				YXH_AppConfig.getBindBankCard(), map, YXH_AppConfig.getAdSpace()
						+ "BindBankCardInfo");
		if (!result)
		{
			mResultBean.setSuccess(false);
			String json = web.result;
			if (json != null && json.length() != 0)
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
			Log.i("", "==================Bank:json:" + json);
			if (json != null && json.length() > 0)
			{
				JSONObject jo = new JSONObject(json);
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
			} else
			{
				// An empty body after a completed call is reported as a server internal error
				// rather than a connection failure.
				mResultBean.setSuccess(false);
				mResultBean.setMsg("服务器内部错误");
			}
		}

		return mResultBean;
	}

}
