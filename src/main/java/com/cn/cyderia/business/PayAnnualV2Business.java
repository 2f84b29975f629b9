/*
 * Second version of the identification-status query. It uses AppConfig, MD5 and ResultBean, adds
 * an ordertype parameter, and also reads Businesstype and OrderType into the PayAnnual. On success
 * with Status 1 it also sets the process-wide real-name flag on User, so the query has a side
 * effect beyond its return value. Failure handling follows the same pattern as the first version.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.activity.AppConfig;
import com.cn.cyderia.model.PayAnnual;
import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.MD5;
import com.cn.cyderia.view.util.WebserviceHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayAnnual V2 业务类
 * 
 */
public class PayAnnualV2Business {

	public static ResultBean<PayAnnual> getGetIdentifyStatusV2(Context mContext,String nodecode,int ordertype) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		ResultBean<PayAnnual> mResultBean = new ResultBean<PayAnnual>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("nodecode", nodecode);
		// ordertype is stored as a boxed Integer, which the Object-valued map and
		// GetRequst_byObject accept.
		map.put("ordertype", ordertype);
		// The int is concatenated as decimal text: nodecode "N1" with ordertype 2 hashes "N12"
		// followed by the key.
		String result =MD5.GetHashFromString(nodecode+ordertype+AppConfig.getRealNameKey());
		map.put("sign",result);
		boolean wresult = web.GetRequst_byObject(AppConfig.getAdSpace(), "GetIdentifyStatusV2", AppConfig.getRealNameV2Url(), map, AppConfig.getAdSpace() + "GetIdentifyStatusV2");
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
			Log.i("PayAnnualV2Business",json);
			if(json != null && json.length() > 0){
				JSONObject jo = new JSONObject(json);
				Log.i("","==================PayAnnual:json:"+jo.toString());
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
				if(mResultBean.isSuccess()){
					PayAnnual mPayAnnual = new PayAnnual();
					mPayAnnual.setOrderno(jo.getString("Orderno"));
					mPayAnnual.setNotifyurl(jo.getString("Notifyurl"));
					mPayAnnual.setStatus(jo.getInt("Status"));
					mPayAnnual.setIsPay(jo.getBoolean("IsPay"));
					mPayAnnual.setFailReason(jo.getString("Reason"));
					// Businesstype and OrderType are read with getInt, so a reply without them
					// throws even when IsSuccess is true.
					mPayAnnual.setBusinesstype(jo.getInt("Businesstype"));
					mPayAnnual.setOrderType(jo.getInt("OrderType"));
					mResultBean.setInnerResult(mPayAnnual);
					// Only Status 1 touches the flag, and only to set it to 1; other statuses
					// never clear it here.
					if(mPayAnnual.getStatus() == 1){
						User.setUserIsrealname(1);
					}
				}
			}else{
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
		}
		return mResultBean;
	}

}
