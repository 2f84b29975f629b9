/*
 * Builds the card online-verification request. The constructor collects order, card, track and
 * device values, together with merchant and location settings from Constants, into a JSON object
 * and sends its text as "req". It then signs that text with an MD5 digest and adds the query type
 * and merchant number. createQDNetResponse supplies the response whose parser reads the limit and
 * real-name fields back.
 */
package com.prilalix.qdpayplugin.net.transactionverify;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的某些功能需要到联网服务器进行数据交互，比如支付。就需要在这里请求
 * 
 */
public class QDtransactionVerifyRequest extends QDNetJsonRequest {

	private QDtransactionVerifyResponse response;

	public QDtransactionVerifyRequest(Context context,

	INetErrorListener listener, String appsign, String pbcclientgid,

	String apporderid, String eqno, String phoneeqno,

	String paymoney, String displayinfo, String addinfo,

	String cardno, String trackinfo, String loc,

	String payeeno, String payeename, String payeephone,

	String payeeemail, String payeesign, String payerno,

	String payername, String payerphone, String payeremail,

	String payersign, String drivertype, String backurl,

	String phonetype, String osversion, String answer_data,

	String tranData, String deviceType

	) {

		super(context, listener);

		JSONObject json = new JSONObject();
		try {
			json.put("@订单号", apporderid);
			// The order-type key takes the answer_data argument, not a separate order-type value.
			json.put("@订单号类型", answer_data);
			json.put("@商户编号", Constants.bussOrder);// 商户编号
			json.put("@商户名称", Constants.bussName);// 商户名称
			json.put("@小精灵编号", eqno);// 小精灵编号
			json.put("@付款卡号", cardno);// 付款卡号
			json.put("@磁道信息", trackinfo);// 磁道信息
			json.put("@加密类型", drivertype);// 加密类型
			// Keys sent as "?" are slots for the reply; QDtransactionVerifyJsonParser reads the
			// response code, description, limit and real-name keys back from it.
			json.put("@请求类型", "?");// 请求类型
			json.put("@请求响应码", "?");// 请求响应码
			json.put("@请求响应描述", "?");// 请求响应描述
			json.put("type", "刷卡联网验证_高新奇_测试");// 业务描述
			json.put("@限额提示标题", "?");// 小精灵自动返回
			json.put("@限额提示内容", "?");// 小精灵自动返回
			json.put("@@结果集", "?");// 小精灵自动返回
			json.put("@商户流水号", Constants.merchant_serial_number);
			json.put("@IP地址", Constants.IP);
			json.put("@经度", Constants.Longitude);// 经度
			json.put("@纬度", Constants.Latitude);// 纬度
			json.put("@位置信息", "");// 位置信息
			json.put("@手机设备编号", phoneeqno);// 手机设备编号
			json.put("@手机类型", "android");
			json.put("@手机系统版本号", "4.0");
			json.put("@插件版本号", Constants.plugin_version);
			json.put("@实名认证消费金额", "?");
			json.put("@实名认证订单号", "?");
			// The IC-card flag is read from QDDrveSo.type at construction time, so it reflects
			// whatever that field holds when this constructor runs.
			json.put("@是否IC卡", QDDrveSo.type);
		} catch (JSONException e) {
			// On JSONException the stack trace is printed, and the keys already put are still sent
			// and signed.
			e.printStackTrace();
		}

		String str = json.toString();

		// the request carries card number and track data, so only the request name is logged
		Constants.log("transaction_verify");

		addStr_Params("req", str);

		// The digest covers the exact req text followed by Constants.md5pass, so it must come from
		// the same str and be taken after every key is put.
		String encryptData = DesEnryption.getMD5(str + Constants.md5pass);

		addStr_Params("encryptData", encryptData);
		
		addStr_Params("queryType","刷卡联网验证_消费限制");

		addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {

		// The response is stored in the field as well as returned, so the request keeps the object
		// it handed out.
		response = new QDtransactionVerifyResponse(this);

		return response;
	}

}
