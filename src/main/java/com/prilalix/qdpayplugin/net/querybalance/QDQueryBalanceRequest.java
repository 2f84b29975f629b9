/*
 * Builds and signs one balance-query request in the constructor. The JSON body mixes caller card
 * data, global Constants values and static QDDrveSo state, and adds an IC data string. The body is
 * added as "req" with an MD5 signature of the body plus Constants.md5pass. createQDNetResponse
 * pairs the request with QDQueryBalanceResponse, whose parser reads back the keys sent here as
 * "?". QDDrveSo.type, QDDrveSo.ICFirst and QDDrveSo.datetime must be set before construction.
 */
package com.prilalix.qdpayplugin.net.querybalance;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONException;
import org.json.JSONObject;

public class QDQueryBalanceRequest extends QDNetJsonRequest {
	/**
	 * Set each time createQDNetResponse runs; null until then.
	 */
	QDQueryBalanceResponse response;

	public QDQueryBalanceRequest(Context context,
			INetErrorListener errorListener, String appsign, String pbcclientgid,
			String apporderid, String eqno, String phoneeqno, String displayinfo,
			String addinfo, String cardno, String cardpassword, String trackinfo,
			String loc, String driverType, String payeeno, String payeename,
			String payeephone, String payeeemail, String payeesign,
			String deviceinfo, String fanhuibeizhu1, String fanhuibeizhu2,
			String fanhuibeizhu3) {
		super(context, errorListener);
		String data = "";
		JSONObject json = new JSONObject();
		try {
			json.put("@手机系统版本号", "6.1.2");
			json.put("@位置信息", "");
			json.put("@手机设备编号", phoneeqno);
			json.put("@银行卡号", cardno);
			// A null trackinfo throws NullPointerException here. The catch only handles
			// JSONException, so the constructor fails.
			json.put("@磁道信息", trackinfo.toUpperCase());
			// Each "?" key below is one that QDQueryBalabcdJsonParser later reads from the reply.
			json.put("@返回银行卡号", "?");
			json.put("type", "查询余额_测试");
			json.put("@请求响应码", "?");
			json.put("@密码密文", cardpassword);
			json.put("@商户编号", Constants.bussOrder);
			json.put("@IP地址", Constants.IP);
			json.put("@插件版本号", Constants.plugin_version);
			json.put("@加密类型", driverType);
			json.put("@请求类型", "?");
			json.put("@请求响应描述", "?");
			json.put("@商户流水号", Constants.merchant_serial_number);
			json.put("@商户名称", Constants.bussName);
			json.put("@手机类型", "android");
			json.put("@小精灵编号", eqno);
			json.put("@银行卡余额", "?");
			json.put("@经度", Constants.Longitude);
			json.put("@纬度", Constants.Latitude);
			json.put("@银行卡类型", "?");
			json.put("@查询时间", "?");
			json.put("@开户行名称", "?");
			json.put("@卡片序列号", Constants.getCardSerialNumber(trackinfo));
			// Static state read at construction time, so it must already reflect the current card.
			json.put("@是否为IC卡", QDDrveSo.type);
			String str = "5F2A0201569F1A020156";
			str += "9F02060000000000009F03060000000000009A03";
			// substring(2, 8) takes the six characters at indexes 2 through 7 of datetime. A value
			// shorter than 8 characters throws StringIndexOutOfBoundsException.
			str += QDDrveSo.datetime.substring(2, 8);
			str += ("9C01" + "31");
			str += "9F34030203009F3501228408A0000003330101019F09020000";
			
			// The track text comes first and the fixed segments follow, and the whole string is
			// uppercased.
			json.put("@IC卡数据信息", (trackinfo+str).toUpperCase());
			// The static flag picks one of two fixed strings; nothing else in the body depends on
			// it.
			if (QDDrveSo.ICFirst) {
				json.put("@IC降级标识信息", "01000000000500");
			}else{
				json.put("@IC降级标识信息", "01000000000510");
			}
			json.put("@输入方式信息", "051");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data = json.toString();
		// 请求含磁道信息和密码密文，不写入日志
		Constants.log("query>>>>>");
		addStr_Params("req", data);
		// The signature covers the exact "req" string, so any change to data must happen before
		// this line.
		addStr_Params("encryptData",
				DesEnryption.getMD5(data + Constants.md5pass));
		addStr_Params("queryType", "查询余额");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDQueryBalanceResponse(this);
		return response;
	}

}
