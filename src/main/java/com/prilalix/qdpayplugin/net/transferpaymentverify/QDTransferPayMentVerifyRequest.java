/*
 * Builds the card-swipe verification request. The constructor assembles a JSON body from the card
 * number, track data, device values and merchant constants, then signs it with an MD5 of the body
 * plus Constants.md5pass. Both go out as form parameters alongside a fixed queryType and
 * merchantNo. createQDNetResponse hands back a QDTransferPayMentVerifyResponse, whose parser reads
 * the reply.
 */
package com.prilalix.qdpayplugin.net.transferpaymentverify;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONException;
import org.json.JSONObject;

public class QDTransferPayMentVerifyRequest extends QDNetJsonRequest {

	private QDTransferPayMentVerifyResponse response;

	public QDTransferPayMentVerifyRequest(Context context,
			INetErrorListener listener, String appsign, String pbcclientgid,
			String apporderid, String eqno, String phoneeqno,
			String transfermoney, String paymoney, String displayinfo,
			String addinfo, String cardno, String trackinfo, String loc,
			String payeephone, String payerphone, String agentno,
			String agentsign, String agentname, String payeename,
			String payeecardno, String payeebankname, String drivertype,
			String backurl, String deviceinfo, String transferspeed,
			String payername, String transtype, String phoneos,
			String answer_data, String terminalno, String channels) {
		super(context, listener);

		JSONObject jsonObject = new JSONObject();

		// If any put throws, the trace is printed and the request still goes out with whatever
		// keys were added before it.
		try {
			jsonObject.put("@订单号", apporderid);
			jsonObject.put("@订单号类型", answer_data);//订单号类型
			jsonObject.put("@商户编号", Constants.bussOrder);
			jsonObject.put("@商户名称", Constants.bussName);
			jsonObject.put("@小精灵编号", eqno);
			jsonObject.put("@付款卡号", cardno);
			jsonObject.put("@磁道信息", trackinfo);
			jsonObject.put("@加密类型", drivertype);
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("type", "刷卡联网验证_高新奇_测试");
			jsonObject.put("@限额提示标题", "?");
			jsonObject.put("@限额提示内容", "?");
			jsonObject.put("@@结果集", "?");
			jsonObject.put("@商户流水号", Constants.merchant_serial_number);
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@经度", Constants.Longitude);
			jsonObject.put("@纬度", Constants.Latitude);
			jsonObject.put("@位置信息", "");
			jsonObject.put("@手机设备编号", phoneeqno);
			jsonObject.put("@手机类型", "android");
			jsonObject.put("@手机系统版本号", "4.0");
			jsonObject.put("@插件版本号", Constants.plugin_version);
			jsonObject.put("@实名认证消费金额", "?");
			jsonObject.put("@实名认证订单号", "?");
			jsonObject.put("@是否IC卡", QDDrveSo.type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // The body is serialised once here, and the same string is both hashed and sent, so every
        // field must be put before this line or it is neither sent nor signed.
        String reqxml = jsonObject.toString();
        // 请求含卡号与磁道信息，不写入日志
        Constants.log("转账还款验证请求");
        String inputpw = Constants.md5pass;
        // The key is appended after the body and the result is hashed to give encryptData;
        // swapping the order yields a different digest.
        String tmpSign = reqxml + inputpw;
        String encryptData = "";
        encryptData = DesEnryption.getMD5(tmpSign);// 获得消息的签名
        addStr_Params("req", reqxml);
        addStr_Params("encryptData", encryptData);// 签名
        addStr_Params("queryType", "刷卡联网验证_消费限制");
        addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// Keeps the created response in the field and returns it; the response supplies
		// QDTransferPayMentVerifyJsonParser through getParser.
		response = new QDTransferPayMentVerifyResponse(this);
		return response;
	}

}
