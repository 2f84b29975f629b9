/*
 * Builds the form parameters for a card consume request. The JSON body holds the order, PIN
 * ciphertext, track data, merchant fields from Constants and static card reader state from
 * QDDrveSo. It also holds an IC data string made by appending the track info to fixed segments and
 * the amount. The body is sent as "req" and signed as MD5 of the body plus Constants.md5pass in
 * "encryptData", the same way as the status query.
 */
package com.prilalix.qdpayplugin.net.consume;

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
 * 消费请求
 */
public class QDConsumeRequest extends QDNetJsonRequest {
	QDConsumeResponse response;

	public QDConsumeRequest(Context context, INetErrorListener errorListener,
			String appsign, String pbcclientgid, String apporderid,
			String eqno, String phoneeqno,String paymoney,
			String displayinfo, String addinfo, String cardno, String trackinfo,
			String loc, String cardpassword, String receivephone,
			String payeeno, String payeename, String payeephone,
			String payeeemail, String payeesign, String payerno,
			String payername, String payerphone, String payeremail,
			String payersign, String drivertype, String backurl,
			String deviceinfo,String allowcardtype,String phoneNumber,String money) {
		super(context, errorListener);

		JSONObject json = new JSONObject();
		try {
		
			/***
			 * 消费插件接口
			 */

			json.put("@订单号", apporderid);
			json.put("@密码密文", cardpassword);
			json.put("type", "消费_高新奇_测试");
			// 返回字段占位
			json.put("@开户行名称","?");
			json.put("@银行卡类型","?");
			json.put("@修改时间","?");
			json.put("@请求类型", "?");
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
			json.put("@订单状态", "?");
			json.put("@订单描述", "?");
			
			json.put("@返回银行卡号","?");
			json.put("@返回消费金额", "?");
			json.put("@返回订单号", "?");

			//小精灵编号
			json.put("@小精灵编号", eqno);
			json.put("@付款卡号",cardno);
			// 磁道信息
			String track_info = trackinfo;
			// trackinfo must be non-null. A null value throws NullPointerException, which the
			// JSONException handler does not catch.
			json.put("@磁道信息",track_info.toUpperCase());
			// 加密类型
			json.put("@加密类型", drivertype);
			/**
			 * 公共参数
			 */
			json.put("@商户编号", Constants.bussOrder);//商户编号
			json.put("@商户名称", Constants.bussName);//商户名称
			json.put("@商户流水号",Constants.merchant_serial_number);//商户流水号
			json.put("@IP地址",Constants.IP);//IP地址
			json.put("@经度",Constants.Longitude);
			json.put("@纬度",Constants.Latitude);

			json.put("@付款人手机号",phoneNumber);
			json.put("@位置信息","");//位置信息
			json.put("@手机设备编号",phoneeqno);//手机设备号
			json.put("@手机类型", "android");//手机类型
			json.put("@手机系统版本号", "4.0");//手机操作系统版本
			json.put("@插件版本号",Constants.plugin_version);//插件版本号
			json.put("@消费类型",allowcardtype);
			
			/**
			 * IC卡信息
			 */
			//是否为IC
			 json.put("@是否为IC",QDDrveSo.type);
			//卡片序列号
			 json.put("@卡片序列号",Constants.getCardSerialNumber(trackinfo));
			//IC卡数据信息
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new Date()).replace("-", "").replace(":","").replace(" ", "");
			// The IC data is built by plain string concatenation of fixed hex segments with the
			// amount and date inserted between them. Segment order and length must be kept exactly
			// as written.
			String icDataExt="5F2A0201569F1A020156";
			icDataExt+="9F0206";
			// 金额，单位为分，补足12位
			icDataExt+=String.format("%012d", Math.round(Double.parseDouble(money)*100));
			icDataExt+="9F03060000000000009A03"
					+ QDDrveSo.datetime.substring(2,8)
					+ "9C0100"
					+"9F34030203009F3501228408A0000003330101019F09020000";
			// The raw track info goes in front of the built segments, and the whole string is
			// uppercased when stored.
			icDataExt=trackinfo+icDataExt;
			 json.put("@IC卡数据信息",icDataExt.toUpperCase());
			// QDDrveSo.ICFirst selects between the two fixed fallback strings, which differ only
			// in their second-to-last digit.
			if(QDDrveSo.ICFirst)
				json.put("@IC降级标识信息", "22000000000500");
			else
				json.put("@IC降级标识信息", "22000000000510");
			json.put("@输入方式信息","051");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqFormat = json.toString();

		// 请求含密码密文和磁道信息，不写入日志
		Constants.log("消费");

		// Signing works on the same reqFormat string that is sent, so it must not be rebuilt
		// between these steps.
		this.addStr_Params("req", reqFormat);
		String encryptData = reqFormat + Constants.md5pass;
		encryptData = DesEnryption.getMD5(encryptData);
		this.addStr_Params("encryptData", encryptData);
		
		/*请求参数 */
		this.addStr_Params("queryType", "消费");
		this.addStr_Params("merchantNo", Constants.bussOrder);
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		// Each call replaces the stored response with a new QDConsumeResponse bound to this
		// request.
		response = new QDConsumeResponse(this);
		return response;
	}

}
