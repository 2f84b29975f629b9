/*
 * Builds a payment request. The constructor puts order, card, device and merchant data into a
 * JSONObject under Chinese keys, appends IC-card data carrying the amount, and serialises the
 * object as the "req" parameter. It then adds an MD5 digest of that text plus Constants.md5pass as
 * "encryptData", with queryType and merchantNo alongside. createQDNetResponse pairs the request
 * with a QDRepaymentResponse, whose parser reads the reply keys sent here.
 */
package com.prilalix.qdpayplugin.net.repayment;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款请求数据打包类
 */
public class QDRepaymentRequest extends QDNetJsonRequest {
	
	/**
	 * @param context
	 * @param errorListener
	 */
	public QDRepaymentRequest(Context context, INetErrorListener errorListener,String appsign,String pbcclientgid,String apporderid,String eqno,String phoneeqno,String transfermoney,
			String paymoney,String displayinfo,String addinfo,String cardno,String trackinfo,String loc,String cardpassword,String payeephone,String payerphone,
			String agentno,String agentsign,String agentname,String payeename,String payeecardno,String payeebankname,String drivertype,
			String backurl,String deviceinfo,String transferspeed,String payername,String terminalno,String channels,String transfer, String shanghubianhao, String type) {
		super(context, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("@订单号", apporderid);
			jsonObject.put("@订单号类型", transfer);
			jsonObject.put("@商户编号", Constants.bussOrder);
			jsonObject.put("@商户名称", Constants.bussName);
			jsonObject.put("@支付金额", paymoney);
			jsonObject.put("@小精灵编号", eqno);
			jsonObject.put("@付款卡号", cardno);
			jsonObject.put("@磁道信息", trackinfo);
			jsonObject.put("@密码密文", cardpassword);
			jsonObject.put("@加密类型", drivertype);
			jsonObject.put("@位置信息", "");
			jsonObject.put("@IP地址", Constants.IP);
			jsonObject.put("@手机设备编号", phoneeqno);
			jsonObject.put("@手机类型", "android");
			jsonObject.put("@手机系统版本号", "4.0");
			jsonObject.put("@插件版本号", Constants.plugin_version);
			
			// The reply keys that QDRepaymentJsonParser later reads are also sent in the request,
			// each with the value "?".
			jsonObject.put("@请求类型", "?");
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");
			jsonObject.put("@订单状态", "?");
			jsonObject.put("@订单描述", "?");
			
			jsonObject.put("type", type);
			
			jsonObject.put("@商户流水号", Constants.merchant_serial_number);
			jsonObject.put("@经度", Constants.Longitude);
			jsonObject.put("@纬度",  Constants.Latitude);
			
			jsonObject.put("@日剩余付款额度",  "?");
			jsonObject.put("@月剩余付款额度",  "?");
			jsonObject.put("@卡片序列号", Constants.getCardSerialNumber(trackinfo));

			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sDateFormat.format(new Date()).replace("-", "").replace(":", "").replace(" ", ""); 
			
			// IC card data: fixed TLV fields plus amount (in cents) and transaction date
			String posData = "5F2A0201569F1A020156";
			 // The amount becomes whole cents, zero-padded to 12 digits: paymoney "12.34" gives
			 // 1234, then "000000001234". A null or non-numeric paymoney throws an exception that
			 // the JSONException handler does not catch, so it leaves the constructor. The date
			 // part is characters 2 to 7 of QDDrveSo.datetime, which must therefore be at least 8
			 // characters long.
			 posData ="" + posData + "9F0206"+String.format("%012d",Math.round(Double.parseDouble(paymoney)*100))+"9F03060000000000009A03"+QDDrveSo.datetime.substring(2,8)+"9C0100"+ "9F34030203009F3501228408A0000003330101019F09020000";
			jsonObject.put("@IC卡数据信息", (trackinfo+posData).toUpperCase());
			jsonObject.put("@IC降级标识信息","22000000000500");
			jsonObject.put("@输入方式信息","051");
			jsonObject.put("@是否IC卡", QDDrveSo.type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqFormat = jsonObject.toString();
		Constants.log("还款请求："+type);
		addStr_Params("req", reqFormat);
		
		// The digest covers exactly the text sent as "req". Nothing may change the JSON after
		// reqFormat is taken, or the digest and the payload would no longer match.
		String encryptData = DesEnryption.getMD5(reqFormat+Constants.md5pass);
		addStr_Params("encryptData",encryptData);
		addStr_Params("queryType", type);
		addStr_Params("merchantNo", Constants.bussOrder);
	}
	private QDRepaymentResponse response;
	@Override
	public QDNetResponse createQDNetResponse() {
		response=new QDRepaymentResponse(this);
		return response;
	}

}
