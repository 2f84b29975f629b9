/*
 * Calls the balance-inquiry web service off the main thread and hands the parsed result to the
 * Handler passed in by the caller. doInBackground signs the current user's phone number with the
 * configured third key, sends both as request parameters and parses the returned JSON with Gson.
 * Every failure path returns null. onPostExecute then stores the result and sends it as message 1.
 */
package com.cn.cyderia.activity.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cn.cyderia.model.IsRegisterThirdResultModel;
import com.cn.cyderia.model.SpreadInfoModelResut;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.yunhu.WebserviceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetBlanceInquiryTask extends AsyncTask<String, Integer, SpreadInfoModelResut> {
	private Context context;
	private String nameSpace = YXH_AppConfig.getAdSpace();
	private String url = YXH_AppConfig.getThirdUrl();
	private IsRegisterThirdResultModel result;
	private String json = "木有";
	private Handler handler = null;

	public GetBlanceInquiryTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public IsRegisterThirdResultModel getResult() {
		if (result != null) {
			return result;
		}
		return null;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected SpreadInfoModelResut doInBackground(String... params) {
		SpreadInfoModelResut response = new SpreadInfoModelResut();
		try {
			WebserviceHelper web = new WebserviceHelper(context);
			// The signature is the MD5 of the phone string followed directly by the third key, so
			// swapping the order gives a different hash.
			String sign = YXH_MD5.GetHashFromString(User.getUserPhone() + YXH_AppConfig.getThirdKey());
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("nodecode", User.getUserPhone());
			paramsMap.put("authString", sign);
			// The last argument joins the configured namespace and the method name. The response
			// body is read from web.result only when this call returns true.
			boolean flag = web.GetRequst_byObject(YXH_AppConfig.getAdSpace(),
					"BalanceInquiry", YXH_AppConfig.getThirdUrl(), paramsMap,
					YXH_AppConfig.getAdSpace() + "BalanceInquiry");
			if (flag) {
				String json = web.result;
				Type type = new TypeToken<SpreadInfoModelResut>() {
				}.getType();
				// A malformed body makes Gson throw, which lands in the catch below, so the task
				// result becomes null.
				return response = new Gson().fromJson(json, type);
			} else {
				return response = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return response = null;
		}
	}

	@Override
	protected void onPostExecute(SpreadInfoModelResut result) {
		super.onPostExecute(result);
		this.result = result;
		// This runs on the UI thread after doInBackground. The receiver gets what=1 even on
		// failure, with obj null in that case, so it must null-check.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = result;
		msg.sendToTarget();
	}

}
