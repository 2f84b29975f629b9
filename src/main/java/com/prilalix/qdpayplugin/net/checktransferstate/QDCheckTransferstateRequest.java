/*
 * Builds the form parameters for a transfer-repayment order status query. The constructor writes a
 * JSON body that mixes caller values, Constants values and "?" placeholders for the reply fields.
 * It then sends that text as "req" together with an MD5 of the text plus Constants.md5pass as
 * "encryptData". createQDNetResponse links the request to a response whose parser reads the reply.
 */
package com.prilalix.qdpayplugin.net.checktransferstate;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账还款订单状态查询请求
 */
public class QDCheckTransferstateRequest extends QDNetJsonRequest {
	private QDCheckTransferstateResphonse response;
	public QDCheckTransferstateRequest(Context context, INetErrorListener errorListener, String appsign ,String eqno , String pbcclientgid, String cardno, String paymoney ,String payeeno ,String shanghubianhao,String shanhumingcheng,String IMET ,String Type) {
		super(context, errorListener);
		JSONObject json = new JSONObject();
		try {
			json.put("@订单号", appsign);
			json.put("@商户编号",shanghubianhao);	
			json.put("@商户名称", shanhumingcheng);
			json.put("@位置信息", "");
			json.put("@IP地址",Constants.IP);
			json.put("@手机设备编号", IMET);
			// The device type and system version are fixed strings and are not read from the
			// device.
			json.put("@手机类型", "android");
			json.put("@手机系统版本号", "4.0");
			json.put("@插件版本号","1");
			
			// 返回字段占位
			json.put("@请求类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@订单状态", "?");
			json.put("@订单描述", "?");
			
			// This "type" key has no "@" prefix, unlike the other body keys, and its text is
			// repeated in the queryType form parameter.
			json.put("type", "转账还款订单状态查询");
			/**
			 * 公共参数
			 */
			json.put("@商户流水号",Constants.merchant_serial_number);//商户流水号
			json.put("@经度",Constants.Longitude);
			json.put("@纬度",Constants.Latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is serialised once and that same string is both sent and signed. Any change to
		// the JSON after this point would make "req" and "encryptData" disagree.
		String reqFormat = json.toString();

		Constants.log("查询转账还款交易状态：" + reqFormat);

		this.addStr_Params("req", reqFormat);
		// The signature input is the exact request text followed by the shared secret, and its MD5
		// goes into encryptData.
		String encryptData = reqFormat + Constants.md5pass;
		encryptData = DesEnryption.getMD5(encryptData);
		this.addStr_Params("encryptData", encryptData);
		
		/*请求参数 */
		this.addStr_Params("queryType", "转账还款订单状态查询");
		this.addStr_Params("merchantNo", Constants.bussOrder);
	}

			
	@Override
	public QDNetResponse createQDNetResponse() {
		// Keeps the created response in a field as well as returning it, so each call replaces the
		// stored reference.
		response = new QDCheckTransferstateResphonse(this);
		return response;
	}

}
