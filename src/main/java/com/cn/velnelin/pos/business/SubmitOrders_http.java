/*
 * Posts an order-creation form built from a SubmitOrders bean to the create-order URL and turns
 * the JSON reply into a YXHResultBean holding a VerifyOrderForRes. The bean's Sign value is taken
 * as already computed and is sent unchanged. The reply is parsed only when the HTTP status is 200.
 * Every network or parsing failure is caught and reported as a failed bean with a connection
 * message, so callers only see the UnsupportedEncodingException that can come from building the
 * form.
 */
package com.cn.velnelin.pos.business;

import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.tradingobject.SubmitOrders;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *提交订单信息
 *
 */
public class SubmitOrders_http {

	public static YXHResultBean<VerifyOrderForRes> getReultForSubmitOrder(
			SubmitOrders bean) throws UnsupportedEncodingException {
		String strResult = null;
		VerifyOrderForRes mVerifyOrderForRes = new VerifyOrderForRes();
		YXHResultBean<VerifyOrderForRes> mResultBean = new YXHResultBean<VerifyOrderForRes>();

		HttpPost httpRequest = new HttpPost(YXH_AppConfig.getCreateOrder());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String sign = bean.getSign();
		
		params.add(new BasicNameValuePair("Version", bean.getVersion()));
		// Numeric fields such as Merid, Amount and BusinessType are turned into text by appending
		// an empty string.
		params.add(new BasicNameValuePair("Merid", bean.getMerid() + ""));
		params.add(new BasicNameValuePair("Terminalid", bean.getTerminalid()));
		params.add(new BasicNameValuePair("Apkcert", bean.getApkcert()));
		params.add(new BasicNameValuePair("Orderno", bean.getOrderno()));
		params.add(new BasicNameValuePair("Subject", bean.getSubject()));
		params.add(new BasicNameValuePair("Amount", bean.getAmount() + ""));
		// The form key Notifyurl is filled from the bean's getGdxnotifyurl getter, not from a
		// getter of the same name.
		params.add(new BasicNameValuePair("Notifyurl", bean.getGdxnotifyurl()));		
		params.add(new BasicNameValuePair("Charset", bean.getCharset()));
		params.add(new BasicNameValuePair("Privatevalue", bean.getPrivatevalue()));
		params.add(new BasicNameValuePair("Deathline", bean.getDeathline()));
		params.add(new BasicNameValuePair("LONGITUDE", bean.getLONGITUDE()));
		params.add(new BasicNameValuePair("LATITUDE", bean.getLATITUDE()));
		params.add(new BasicNameValuePair("CONSUMELOCATION", bean.getCONSUMELOCATION()));
		params.add(new BasicNameValuePair("BusinessType", bean.getBusinessType() + ""));
		params.add(new BasicNameValuePair("Sign", sign));
		
		
		// Parameters are form-encoded as UTF-8; this constructor runs outside the try block and is
		// what can throw the declared UnsupportedEncodingException.
		HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
		// 设置HTTP POST请求参数必须用setEntity方法。
		httpRequest.setEntity(httpentity);

		try {
			// 取得HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// 请求HttpClient，取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				strResult = EntityUtils.toString(httpResponse
						.getEntity());
			}
			// strResult stays null for any status other than 200, so a non-200 reply is reported
			// the same way as a failed connection.
			if (strResult == null) {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			} else {
				JSONObject jo = new JSONObject(strResult);
				boolean isSuccess = jo.getBoolean("IsSuccess");
				String msg = jo.getString("Msg");
				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);

				// The order fields are read from the top level of the reply, and only when
				// IsSuccess is true; a missing key throws and ends in the failure message below.
				if (mResultBean.isSuccess()) {
					mVerifyOrderForRes.setMerid(jo.getInt("Merid"));
					mVerifyOrderForRes.setAmount(jo.getInt("Amount"));
					mVerifyOrderForRes.setDeskey(jo.getString("Deskey"));
					mVerifyOrderForRes.setMerOrder(jo.getString("Orderno"));
					mVerifyOrderForRes.setSign(jo.getString("Sign"));
					mResultBean.setInnerResult(mVerifyOrderForRes);
				}

			}
		} catch (Exception e) {
			// Any exception, whether from the HTTP call or from JSON parsing, overwrites whatever
			// success flag and message were already set.
			e.printStackTrace();
			mResultBean.setSuccess(false);
			mResultBean.setMsg("连接服务器失败");
		}

		return mResultBean;
	}

}
