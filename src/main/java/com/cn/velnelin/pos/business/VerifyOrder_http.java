/*
 * Confirms an order with the server. ToVerifyOrder copies its arguments into a ChargeUnit, which
 * computes an MD5 sign over its sorted, lowercased key=value pairs followed by the given key. The
 * same fields, plus version and the sign, are then posted to the verify-order URL. When IsSuccess
 * is true, the reply's Data object is copied into a VerifyOrderForRes. Every failure, including
 * building the request, is caught and returned as a failed bean with a connection message, so the
 * method declares no exceptions.
 */
package com.cn.velnelin.pos.business;

import com.cn.velnelin.model.VerifyOrderForRes;
import com.cn.velnelin.model.YXHResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.view.util.YXH_MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求程序信息结果Business层
 * 
 * 
 */
public class VerifyOrder_http {

	/**
	 * 确认订单信息
	 * 
	 * @return 业务执行结果
	 */

	public static YXHResultBean<VerifyOrderForRes> ToVerifyOrder(
			String sysOrder, int Amount, String TerminalID, String Longitude,
			String Latitude, String ConsumeLocation, String key) {
		String strResult = null;
		YXHResultBean<VerifyOrderForRes> mResultBean = new YXHResultBean<VerifyOrderForRes>();
		try {
			HttpPost httpRequest = new HttpPost(YXH_AppConfig.getVerifyOrder());

			// The key argument goes into ChargeUnit.Sign, where it is used only as the suffix of
			// the signed text; it is never sent as a form field.
			ChargeUnit unit = new ChargeUnit();
			unit.Amount = Amount;
			unit.SysOrder = sysOrder;
			unit.TerminalID = TerminalID;
			unit.Longitude = Longitude;
			unit.Latitude = Latitude;
			unit.ConsumeLocation = ConsumeLocation;
			unit.Sign = key;

			// GetParasDic lists the same names and values that are posted below, so the sign
			// covers exactly the sent fields apart from Sign itself; a new form field must be
			// added in both places.
			String sign = unit.CalculateSign();

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("SysOrderno", sysOrder));
			params.add(new BasicNameValuePair("Amount", Amount + ""));
			params.add(new BasicNameValuePair("TerminalID", TerminalID));
			params.add(new BasicNameValuePair("Longitude", Longitude));
			params.add(new BasicNameValuePair("Latitude", Latitude));
			params.add(new BasicNameValuePair("ConsumeLocation",
					ConsumeLocation));
			// version is the fixed value set in the ChargeUnit constructor, so the posted version
			// always matches the one included in the sign.
			params.add(new BasicNameValuePair("version", unit.version));

			params.add(new BasicNameValuePair("Sign", sign));

			HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
			// 设置HTTP POST请求参数必须用setEntity方法。
			httpRequest.setEntity(httpentity);

			// 请求HttpClient，取得HttpResponse
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			if (strResult == null) {
				mResultBean.setSuccess(false);
				mResultBean.setMsg("连接服务器失败");
			} else {
				JSONObject jo = new JSONObject(strResult);
				boolean isSuccess = jo.getBoolean("IsSuccess");
				String msg = jo.getString("Msg");
				mResultBean.setSuccess(isSuccess);
				mResultBean.setMsg(msg);

				if (mResultBean.isSuccess()) {
					// On success the order details sit under a nested Data object, with the key
					// names MerId and MerOrderno, unlike the flat create-order reply.
					JSONObject jsonObject = jo.getJSONObject("Data");
					VerifyOrderForRes mOrderForRes = new VerifyOrderForRes();
					mOrderForRes.setMerid(jsonObject.getInt("MerId"));
					mOrderForRes.setAmount(jsonObject.getInt("Amount"));
					mOrderForRes.setDeskey(jsonObject.getString("Deskey"));
					mOrderForRes.setSign(jsonObject.getString("Sign"));
					mOrderForRes.setSubject(jsonObject.getString("Subject"));
					mOrderForRes.setMerOrder(jsonObject
							.getString("MerOrderno"));
					mResultBean.setInnerResult(mOrderForRes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultBean.setSuccess(false);
			mResultBean.setMsg("连接服务器失败");
		}

		return mResultBean;
	}

	/**
	 * Holds the fields of one verify request so their sign can be computed; Sign holds the key
	 * appended to the signed text, not the resulting sign.
	 */
	public static class ChargeUnit {
		public String version; // 版本号
		public int Amount;
		public String TerminalID;
		public String Longitude;
		public String Latitude;
		public String ConsumeLocation;
		public String Sign;
		public String SysOrder;

		public ChargeUnit() {
			version = "1.0.1";
		}

		/**
		 * A HashMap iterates in no fixed order, which is why CalculateSign sorts the pairs
		 * afterwards; a null string field becomes the text "null" when joined.
		 */
		protected Map<String, Object> GetParasDic() {
			Map<String, Object> dic = new HashMap<String, Object>();

			dic.put("SysOrderno", SysOrder);
			dic.put("Amount", Amount);
			dic.put("TerminalID", TerminalID);
			dic.put("Longitude", Longitude);
			dic.put("Latitude", Latitude);
			dic.put("ConsumeLocation", ConsumeLocation);

			dic.put("version", version);
			return dic;
		}

		/**
		 * Pairs are sorted as whole "key=value" strings, each is followed by "&", the key is
		 * appended, and everything is lowercased before hashing. Sorting happens before
		 * lowercasing, so capitalised names come first: Amount, ConsumeLocation, Latitude,
		 * Longitude, SysOrderno, TerminalID, and then version.
		 */
		protected String CalculateSign() {
			ArrayList<String> paraList = new ArrayList<String>();
			Map<String, Object> dic = GetParasDic();
			Iterator<String> iterator = dic.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				paraList.add(key + "=" + dic.get(key));
			}
			// 排序
			ArrayList<String> newParaList = BubbleSort(paraList);

			StringBuilder urlParas = new StringBuilder();
			for (int i = 0; i < newParaList.size(); i++) {
				urlParas.append(newParaList.get(i)).append("&");
			}
			urlParas.append(this.Sign);

			String msgData = urlParas.toString().toLowerCase();

			// If hashing throws, the exception is printed and the method returns an empty sign
			// instead of throwing.
			String s = "";
			try {
				s = YXH_MD5.GetHashFromString(msgData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		/**
		 * Sorts the list in place and returns that same list. Each pass walks from the end down to
		 * i, swapping neighbours where the later string compares smaller, so the smallest
		 * remaining string rises to position i. A pass with no swap ends the sort early.
		 */
		public ArrayList<String> BubbleSort(ArrayList<String> r) {
			for (int i = 0; i < r.size(); i++) { // 最多做n-1趟排序
				boolean exchange = false; // 本趟排序开始前，交换标志应为假

				for (int j = r.size() - 2; j >= i; j--) { // 对当前无序区间R[i..n-1]进行排序
					// 交换条件(逆序)
					if (r.get(j + 1).toString()
							.compareTo(r.get(j).toString()) < 0) {
						String temp = r.get(j + 1);
						r.set(j + 1, r.get(j)); // 交换前驱后继记录
						r.set(j, temp);

						exchange = true; // 发生了交换，故将交换标志置为真
					}
				}
				if (!exchange) // 在本趟排序中没有发生过交换，则整个排序已经有序
					return r;
			}
			return r;

		}

	}

}
