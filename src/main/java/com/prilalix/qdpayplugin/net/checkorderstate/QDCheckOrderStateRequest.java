/*
 * Builds the order-status query. The constructor assembles a JSON object of device, merchant,
 * location and order fields, logs it, and registers it as the req parameter. It also registers an
 * MD5 digest of that JSON followed by Constants.md5pass, plus the query type and merchant number.
 * createQDNetResponse pairs the request with QDCheckOrderStateResponse, which parses the reply
 * through QDCheckOrderStateJsonParser.
 */
package com.prilalix.qdpayplugin.net.checkorderstate;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;

import org.json.JSONException;
import org.json.JSONObject;

public class QDCheckOrderStateRequest extends QDNetJsonRequest {

	QDCheckOrderStateResponse response;

	public QDCheckOrderStateRequest(Context context ,INetErrorListener netError,String appsign, String eqno,String pbcclientgid, String cardno, String paymoney, String payeeno
			) {
		
		super(context,netError);
		String cardorderstateno = "<request type='checkorderstatenew' appsign='"
				+ appsign
				+ "' eqno='"
				+ eqno
				+ "' pbcclientgid='"
				+ pbcclientgid			
				+ "' cardno='" + cardno + "' paymoney='" + paymoney + "'></request>";

		JSONObject js = new JSONObject();

		try {
			js.put("@纬度", Constants.Latitude);
			// The keys sent as '?' include the three that the parser later reads from the reply.
			js.put("@请求响应码", "?");
			js.put("@订单描述", "?");

			js.put("@手机类型", "android");
			js.put("@插件版本号", Constants.plugin_version);
			js.put("type", "消费订单状态查询");
			js.put("@商户编号", Constants.bussOrder);
			js.put("@商户流水号", Constants.merchant_serial_number);
			js.put("@订单状态", "?");
			js.put("@请求类型", "?");
			js.put("@手机系统版本号", "4.0");
			js.put("@位置信息", "");
			js.put("@请求响应描述", "?");
			js.put("@手机设备编号", Constants.getIMEI());
			js.put("@商户名称", Constants.bussName);
			js.put("@经度", Constants.Longitude);
			js.put("@IP地址", Constants.IP);
			js.put("@订单号", pbcclientgid);
			// Only when IsSale is 1 is the order type tagged; any other value sends an empty
			// string.
			if (Constants.IsSale == 1) {
				js.put("@订单类型", "实名认证");
			} else {
				js.put("@订单类型", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String req = js.toString();
		Constants.log("消费订单状态查询>>>>>" + req);

		addStr_Params("req", req);
		// The digest covers the exact string sent as req, so the JSON must not change after this
		// point or the two will no longer match.
		addStr_Params("encryptData", DesEnryption.getMD5( req
				+ Constants.md5pass));
		addStr_Params("queryType", "消费订单状态查询");
		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// Keeps the response in a field as well as returning it.
		response = new QDCheckOrderStateResponse(this);
		return response;
	}
}
