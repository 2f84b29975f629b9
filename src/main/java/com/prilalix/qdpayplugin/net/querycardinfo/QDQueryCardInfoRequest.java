/*
 * Builds a card-info and fee query in the constructor. The transfer amount, card number, device id
 * and global merchant values go into a JSON body, with "?" on the keys the reply fills, including
 * the "@@结果集" array. The body is then logged and added as "req", signed with an MD5 of the body
 * plus Constants.md5pass, and tagged with the query type and merchant number. createQDNetResponse
 * pairs it with QDQueryCardInfoResponse, whose parser fills the static fee list.
 */
package com.prilalix.qdpayplugin.net.querycardinfo;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class QDQueryCardInfoRequest extends QDNetJsonRequest {

	private QDQueryCardInfoResponse response;

	public QDQueryCardInfoRequest(Context context, INetErrorListener errorListener,
			String appsign, String payeeno, String payeesign, String bankcardno,
			String tradetype, String money, String imei) {
		super(context, errorListener);
		String data = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("@转账金额", money);
			jsonObject.put("type", "卡信息与费率");
			jsonObject.put("@银行卡类型", "?");
			jsonObject.put("@开户行名称", "?");
			jsonObject.put("@商户编号", Constants.bussOrder);
			jsonObject.put("@请求响应描述", "?");
			// The reply replaces this placeholder with an array, which QDQueryCardInfoJsonParser
			// reads through getJSONArray.
			jsonObject.put("@@结果集", "?");
			// The card number sent is payeeno.
			jsonObject.put("@银行卡号", payeeno);
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@商户名称", Constants.bussName);
			jsonObject.put("@商户流水号", Constants.merchant_serial_number);
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@经度", "");
			jsonObject.put("@纬度", "");
			jsonObject.put("@位置信息", "");
			jsonObject.put("@手机设备编号", imei);
			jsonObject.put("@手机类型", "android");
			jsonObject.put("@手机系统版本号", "4.0");
			jsonObject.put("@插件版本号", Constants.plugin_version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// getBytes() uses the platform default charset and the decode uses UTF-8. On Android
			// the default is UTF-8, so this yields the trimmed JSON text. If decoding fails, data
			// stays "" and that empty string is what gets sent and signed.
			data = new String(((jsonObject.toString()).trim()).getBytes(),
					"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The whole body, including card number and device id, goes to the log.
		Constants.logwqs("查询费率：" + data);
		addStr_Params("req", data);
		// Same signing scheme as the balance query: the signature covers the exact "req" string
		// and must be computed from the same data value.
		addStr_Params("encryptData",
				DesEnryption.getMD5(data + Constants.md5pass));
		addStr_Params("queryType", "卡信息与费率");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// A new response per call, also kept in the field.
		response = new QDQueryCardInfoResponse(this);
		return response;
	}

}
