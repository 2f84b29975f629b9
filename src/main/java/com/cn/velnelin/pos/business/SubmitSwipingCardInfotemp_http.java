/*
 * Submits swiped-card payment data from a PaymentOrder_tempBean to the consume URL as a form of
 * numbered fields, and returns the reply's BankInfo string inside a YXHResultBean. The form is
 * built before the try block and then sent with a new DefaultHttpClient. The JSON reply is read
 * only on HTTP 200, and any failure while sending or parsing becomes a failed bean with a
 * connection message.
 */
package com.cn.velnelin.pos.business;

import com.cn.velnelin.pos.model.PaymentOrder_tempBean;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.velnelin.view.util.TRACE;
import com.cn.cyderia.view.util.YXH_AppConfig;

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
 *将刷卡信息提交JASON结果Business层
 * 
 * 
 */
public class SubmitSwipingCardInfotemp_http {

	public static YXHResultBean<String> getReultForSubmitPaymentOrder(
			PaymentOrder_tempBean bean) throws UnsupportedEncodingException {
		String strResult = null;

		TRACE.d("提交给JASON的数据");

		YXHResultBean<String> mResultBean = new YXHResultBean<String>();

		HttpPost httpRequest = new HttpPost(YXH_AppConfig.getConsume());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String sign = bean.getSign();

		// Fields are sent under positional names N0 to N18. N12 and N13 are not sent, and the sign
		// goes in N17, between the track data and the IC data.
		params.add(new BasicNameValuePair("N0", bean.getVersion()));
		params.add(new BasicNameValuePair("N1", bean.getMerid()));
		params.add(new BasicNameValuePair("N2", bean.getOrderno()));
		params.add(new BasicNameValuePair("N3", bean.getCharset()));
		params.add(new BasicNameValuePair("N4", bean.getAmount()));
		params.add(new BasicNameValuePair("N5", bean.getMainaccount()));
		params.add(new BasicNameValuePair("N6", bean.getBankcardpwd()));
		params.add(new BasicNameValuePair("N7", bean.getTradetime()));
		params.add(new BasicNameValuePair("N8", bean.getTradedate()));
		params.add(new BasicNameValuePair("N9", bean.getServiceInputType()));
		params.add(new BasicNameValuePair("N10", bean.getCardserialno()));
		params.add(new BasicNameValuePair("N11", bean.getServicepincode()));
		params.add(new BasicNameValuePair("N14", bean.getPersonalPinCode()));// 个人信息码
		params.add(new BasicNameValuePair("N15", bean.getSecondtrackdata()));// 二背磁
		params.add(new BasicNameValuePair("N16", bean.getThirdtrackdata()));// 三背磁
		params.add(new BasicNameValuePair("N17", sign));
		params.add(new BasicNameValuePair("N18", bean.getIctrackdata()));// IC信息

		// The UTF-8 form entity is built outside the try block, so an encoding failure reaches the
		// caller as UnsupportedEncodingException.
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
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			// Any non-200 status leaves strResult null and is reported as a connection failure.
			if (strResult == null) {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			} else {
				JSONObject jo = new JSONObject(strResult);
				boolean isSuccess = jo.getBoolean("IsSuccess");
				String msg = jo.getString("Msg");
				// BankInfo is read whatever IsSuccess says, so a reply without it throws and is
				// reported as a connection failure rather than with the server's Msg.
				String bankInfo = jo.getString("BankInfo");

				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);
				mResultBean.setInnerResult(bankInfo);

			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultBean.setSuccess(false);
			mResultBean.setMsg("连接服务器失败");
		}

		return mResultBean;
	}
}
