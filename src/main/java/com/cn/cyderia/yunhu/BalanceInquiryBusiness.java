/*
 * Calls the BalanceInquiry web service with a caller-supplied parameter map and turns the reply
 * into a result bean holding success, a message and, on success, the balance text.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;

import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInquiryBusiness {

	
	/***
	 * 获取余额查询结果
	 * 
	 * @param mContext
	 * @param map
	 * @return
	 * @throws JSONException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static YXH_ResultBean<String> GetBalanceInquiry(Context mContext,
			HashMap<String, Object> map) throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		YXH_ResultBean<String> mYXH_ResultBean = new YXH_ResultBean<String>();

		com.cn.cyderia.view.util.WebserviceHelper web = new com.cn.cyderia.view.util.WebserviceHelper(mContext);
		// 请求接口
		boolean result = web.GetRequst_byObject(
				YXH_AppConfig.getCloudCallNameSpace(), "BalanceInquiry",
				YXH_AppConfig.getCloudCallUrl(), map,
				YXH_AppConfig.getCloudCallNameSpace() + "BalanceInquiry");

		String json;
		// 判断是否调用成功
		if (!result) {
			// On a failed call, the helper's result text only picks the message. The exact text
			// "网络断开" is passed through, because compareTo returns 0 only for equal strings. Null,
			// empty or any other text gives "连接服务器失败".
			mYXH_ResultBean.setSuccess(false);
			json = web.result;
			// 判断是否空字符串
			if (json == null || json.length() == 0) {
				// 返回结果为空
				mYXH_ResultBean.setMsg("连接服务器失败");
			} else {
				int flag = json.compareTo("网络断开");
				if (flag == 0) {
					// 网络异常
					mYXH_ResultBean.setMsg("网络断开");
				} else {
					mYXH_ResultBean.setMsg("连接服务器失败");
				}
			}
		} else {
			// 获取返回内容
			json = web.result;

			// 判断是否空字符串
			if (json == null || json.length() == 0) {
				// 返回结果为空
				mYXH_ResultBean.setSuccess(false);
				mYXH_ResultBean.setMsg("连接服务器失败");
			} else {

				// A reply that is not valid JSON, or lacks IsSuccess or Msg, throws JSONException
				// out to the caller instead of producing a failure bean.
				JSONObject jo = new JSONObject(json);
				mYXH_ResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mYXH_ResultBean.setMsg(jo.getString("Msg"));

				// Balance is read only when IsSuccess is true, so a failed reply need not contain
				// it and innerResult stays unset.
				if (mYXH_ResultBean.isSuccess()) {
					String balance = jo.getString("Balance");
					mYXH_ResultBean.setInnerResult(balance);
				}
			}
		}

		return mYXH_ResultBean;
	}

}
