/*
 * Talks to the real-name service: getRealName submits identity data through ApplyIdentify, and
 * getRealNameResult polls GetIdentifyStatus for the outcome. The submit call copies every field,
 * the sign included, from a RealNameModel the caller has filled. The status call computes its own
 * sign from the nodecode and the real-name key. Both send Object-valued maps through
 * GetRequst_byObject and map failures to a connection-failure or network-disconnected message.
 * Submission returns only success and message, while the status call also returns a
 * RealNameResult.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.util.Log;

import com.cn.cyderia.model.RealNameModel;
import com.cn.cyderia.model.RealNameResult;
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
 * 类描述：实名认证Webser 扩展业务类
 * 
 */
public class RealNameBusiness {

	
	public static YXH_ResultBean<String> getRealName(Context mContext,RealNameModel mRealNameModel) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		YXH_ResultBean<String> mResultBean = new YXH_ResultBean<String>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		// Values are copied from the model getters without any change, including the password and
		// the image fields side0, side1 and avatorSide1.
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("nodecode", mRealNameModel.getNodecode());
		map.put("password", mRealNameModel.getPassword());
		map.put("vipuser", mRealNameModel.getVipuser());
        map.put("name", mRealNameModel.getName());
        map.put("birthday", mRealNameModel.getBirthday());
        map.put("sex", mRealNameModel.getSex());
        map.put("idcardno", mRealNameModel.getIdcardno());
        map.put("regionid", mRealNameModel.getRegionid());
        map.put("industryid", mRealNameModel.getIndustryid());
        map.put("clubid", mRealNameModel.getClubid());
        map.put("side0", mRealNameModel.getSide0());
        map.put("side1", mRealNameModel.getSide1());
        map.put("avatorSide1", mRealNameModel.getAvatorSide1());
		// This method neither computes nor checks the sign, so the model must already carry one
		// prepared for these exact field values.
		map.put("sign", mRealNameModel.getSign());
		boolean result = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(), "ApplyIdentify", YXH_AppConfig.getRealNameUrl(), map, YXH_AppConfig.getAdSpace() + "ApplyIdentify");
		if(!result){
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
			// The body is logged before the null and empty check.
			Log.i("","=============realname:"+json);
			if(json != null && json.length() > 0){
				JSONObject jo = new JSONObject(json);
				// No payload is set, so even on success the inner result stays unset and callers
				// rely on isSuccess and getMsg.
				mResultBean.setSuccess(jo.getBoolean("IsSuccess"));
				mResultBean.setMsg(jo.getString("Msg"));
			}else{
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
		}
		return mResultBean;
	}
	public static YXH_ResultBean<RealNameResult> getRealNameResult(Context mContext,String nodecode) throws NoSuchAlgorithmException, UnsupportedEncodingException, JSONException{
		YXH_ResultBean<RealNameResult> mResultBean = new YXH_ResultBean<RealNameResult>();
		WebserviceHelper web = new WebserviceHelper(mContext);
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("nodecode", nodecode);
		// The sign and endpoint match PayAnnualBusiness.getRealName, but this method reads only
		// Status and Reason. A reply without the payment fields therefore still parses here.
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
					RealNameResult mResult = new RealNameResult();
					// Status must be convertible to an int and Reason must be present; otherwise
					// JSONException reaches the caller.
					mResult.setStatus(jo.getInt("Status"));
					mResult.setFailReason(jo.getString("Reason"));
					mResultBean.setInnerResult(mResult);
					
				}
			}else{
				// An empty body is treated the same as a failed connection.
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			}
		}
		return mResultBean;
	}
}
