/*
 * Asks the update service whether a newer app version exists and, if so, the file name, download
 * path and checksum. The request is signed over phone, key and version with the pass seed and
 * carried by WebserviceHelper. Its result string is parsed into an IsUpdateMode stored as the
 * inner result. JSON errors are caught, shown as a toast and turned into a failed result, while
 * hashing errors are thrown.
 */
package com.cn.cyderia.business;

import android.content.Context;
import android.widget.Toast;

import com.cn.cyderia.model.IsUpdateMode;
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

public class IsUpdate_md5Business {
	public static YXH_ResultBean<IsUpdateMode> getIsUpdate4service(Context mContext, String key,String version) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		YXH_ResultBean<IsUpdateMode> mResultBean = new YXH_ResultBean<IsUpdateMode>();
		IsUpdateMode mIsUpdate = new IsUpdateMode();
		// The hash input is phone, key, version, then the pass seed, concatenated without
		// separators; the same values go into the map below.
		String authString = YXH_MD5.GetHashFromString(User.getUserPhone() + key + version + YXH_AppConfig.getPassSeed());
		WebserviceHelper wb = new WebserviceHelper(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", User.getUserPhone());
		map.put("key", key);
		map.put("version", version);
		map.put("authString",authString);
		if(!wb.GetRequst(YXH_AppConfig.getAdSpace(), "UpdatedVersion", YXH_AppConfig.getUpdateUrl(), map,
				YXH_AppConfig.getAdSpace() + "UpdatedVersion")) {
			mResultBean.setSuccess(false);
			String json = wb.result;
				if((json==null)||(json.length()==0)){
					mResultBean.setMsg("连接服务器失败");
				}
				else
					if(json.compareTo("网络断开")==0)
					{
						mResultBean.setMsg("网络断开");							
					}
					else
					{
						mResultBean.setMsg("连接服务器失败");						
					}				
		} else {
			try {
				String json = wb.result;
				if ((json == null) || (json.length() == 0)) {
					mResultBean.setSuccess(false);
						mResultBean.setMsg("连接服务器失败");
				} else
				{
					JSONObject jo = new JSONObject(json);
					
					// IsSuccess is compared as text with "false", so only that exact string fails;
					// any other value, such as "true" or "1", takes the success branch.
					if (jo.getString("IsSuccess").compareTo("false") == 0) {
						mResultBean.setSuccess(false);
						mResultBean.setMsg(jo.getString("Msg"));
						} 
					else {
						mResultBean.setSuccess(true);
						mResultBean.setMsg(jo.getString("Msg"));
						// All six fields are required on success; if any is missing, the
						// JSONException lands in the catch block and the partly filled model is
						// not returned.
						mIsUpdate.setIsupdate(jo.getString("isupdate"));
						mIsUpdate.setFilepath(jo.getString("filepath"));
						mIsUpdate.setIsmandatory(jo.getString("ismandatory"));
						mIsUpdate.setFilename(jo.getString("filename"));
						mIsUpdate.setRemark(jo.getString("remark"));
						mIsUpdate.setFileMd5(jo.getString("fileCode"));
						mResultBean.setInnerResult(mIsUpdate);						
					}
				} 
			} catch (JSONException e) {
				// The catch block shows a Toast, which needs a thread with a prepared Looper; the
				// application context keeps the toast from holding an activity.
				Toast.makeText(mContext.getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
				}
			
			}
		return mResultBean;
	}
	
}
