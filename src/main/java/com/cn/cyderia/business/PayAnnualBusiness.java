/*
 * Queries identification status through the GetIdentifyStatus operation at the real-name URL for
 * one nodecode, and maps the reply into a PayAnnual. The request is signed with a hash of the
 * nodecode plus the real-name key and sent with GetRequst_byObject, which takes an Object-valued
 * map. Transport and empty-body failures both become a failed bean with a connection-failure
 * message.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.PayAnnual;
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
 * 类描述：实名验证Task 扩展业务类
 * 
 */
public class PayAnnualBusiness {
	
	public static YXH_ResultBean<PayAnnual> getRealName(Context mContext,String nodecode) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		YXH_ResultBean<PayAnnual> mResultBean = new YXH_ResultBean<PayAnnual>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("nodecode", nodecode);
		// Only nodecode is signed, so the sign is the hash of nodecode followed by the key.
		String result =YXH_MD5.GetHashFromString(nodecode+YXH_AppConfig.getRealNameKey());
		map.put("sign",result);
		boolean wresult = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "GetIdentifyStatus", YXH_AppConfig.getRealNameUrl(), map, YXH_AppConfig.getAdSpace() + "GetIdentifyStatus");
		if(!wresult){
			mResultBean.setSuccess(false);
			String bakresult = web.result;
			if(bakresult == null || bakresult.length() == 0){
				mResultBean.setMsg("连接服务器失败");
			}else{
				if(bakresult.compareTo("网络断开")==0){
					mResultBean.setMsg("网络断开");
				}else{
					mResultBean.setMsg("连接服务器失败");
				}
			}
		}else {
			String json = web.result;
			if(json != null && json.length() > 0){
				JSONObject jo = new JSONObject(json);
				Log.i("","==================PayAnnual:json:"+jo.toString());
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if(mResultBean.isSuccess()){
					PayAnnual mPayAnnual = new PayAnnual();
					mPayAnnual.setOrderno(jo.getString("Orderno"));
					mPayAnnual.setNotifyurl(jo.getString("Notifyurl"));
					// getInt and getBoolean throw JSONException when Status or IsPay is missing or
					// cannot be converted. Orderno, Notifyurl and Reason are likewise required
					// whenever IsSuccess is true.
					mPayAnnual.setStatus(jo.getInt("Status"));
					mPayAnnual.setIsPay(jo.getBoolean("IsPay"));
					mPayAnnual.setFailReason(jo.getString("Reason"));

					mResultBean.setInnerResult(mPayAnnual);

				}
			}else{
				// An empty body gets the same message as a transport failure.
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
		}
		return mResultBean;
	}
}
