/*
 * Builds the card transfer request entirely in the constructor. Order, card, device and location
 * fields are gathered into one JSONObject, and a fixed-layout hex block holding the amount is
 * appended to the track data. The result is serialized and registered as request parameters
 * together with its digest, the query type and the merchant number. Responses come back through
 * createQDNetResponse, whose QDTransferResponse parses them into a QDTransferBean.
 */
package com.prilalix.qdpayplugin.net.transfer;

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

public class QDTransferRequest extends QDNetJsonRequest {

	public QDTransferRequest(Context context, INetErrorListener listener,
							 String appsign,
							 String pbcclientgid,
							 String apporderid,
							 String eqno,
							 String phoneeqno,
							 String transfermoney,
							 String paymoney,
							 String displayinfo,
							 String addinfo,
							 String cardno,
							 String trackinfo,
							 String loc,
							 String cardpassword,
							 String payeephone,
							 String payerphone,
							 String agentno,
							 String agentsign,
							 String agentname,
							 String payeename,
							 String payeecardno,
							 String payeebankname,
							 String drivertype,
							 String backurl,
							 String deviceinfo,
							 String transferspeed,
							 String payername,
							 String terminalno,
							 String channels,
							 String transfer,
							 String shanghubianhao,
							 String type
	) {
		super(context, listener);


		JSONObject ordData = new JSONObject();

		try {
			ordData.put("@\u8ba2\u5355\u53f7", apporderid);
			ordData.put("@\u8ba2\u5355\u53f7\u7c7b\u578b", transfer);
			ordData.put("@\u5546\u6237\u7f16\u53f7", Constants.bussOrder);
			ordData.put("@\u5546\u6237\u540d\u79f0", Constants.bussName);
			ordData.put("@\u652f\u4ed8\u91d1\u989d", paymoney);
			ordData.put("@\u5c0f\u7cbe\u7075\u7f16\u53f7", eqno);
			ordData.put("@\u4ed8\u6b3e\u5361\u53f7", cardno);
			ordData.put("@\u78c1\u9053\u4fe1\u606f", trackinfo);
			ordData.put("@\u5bc6\u7801\u5bc6\u6587", cardpassword);
			ordData.put("@\u52a0\u5bc6\u7c7b\u578b", drivertype);
			ordData.put("@\u4f4d\u7f6e\u4fe1\u606f", "");
			ordData.put("@IP\u5730\u5740", Constants.IP);
			ordData.put("@\u624b\u673a\u8bbe\u5907\u7f16\u53f7", phoneeqno);
			ordData.put("@\u624b\u673a\u7c7b\u578b", "android");
			ordData.put("@\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7", "4.0");
			ordData.put("@\u63d2\u4ef6\u7248\u672c\u53f7", Constants.plugin_version);
			// Keys sent as "?" are placeholders. QDTransferJsonParser reads back those at the
			// setReturnCode, setDesc, setSucflag, setMsg, setTransagent and setTransagentNo keys.
			ordData.put("@\u8bf7\u6c42\u7c7b\u578b", "?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u7801", "?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0", "?");
			ordData.put("@\u8ba2\u5355\u72b6\u6001", "?");
			ordData.put("@\u8ba2\u5355\u63cf\u8ff0", "?");

			ordData.put("type",type);
			ordData.put("@\u5546\u6237\u6d41\u6c34\u53f7",Constants.merchant_serial_number);

			ordData.put("@\u7ecf\u5ea6", Constants.Longitude);
			ordData.put("@\u7eac\u5ea6", Constants.Latitude);
			ordData.put("@\u65e5\u5269\u4f59\u4ed8\u6b3e\u989d\u5ea6", "?");
			ordData.put("@\u6708\u5269\u4f59\u4ed8\u6b3e\u989d\u5ea6", "?");
			ordData.put("@\u5361\u7247\u5e8f\u5217\u53f7",Constants.getCardSerialNumber(trackinfo));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String t = df.format(new Date());
			String orderTime = t.replace("-","").replace(":","").replace(" ", "");

			// EMV TLV data appended to the track info
			String emv=new StringBuilder("5F2A020156")
					.append("9F1A020156").
							append("9F0206").
							append(String.format("%012d",Math.round(Double.parseDouble(paymoney)*100))).
							append("9F03060000000000009A03").append(QDDrveSo.datetime.substring(2, 8)).
							append("9C01").
							append("00").
							append("9F34030203009F3501228408A0000003330101019F09020000").toString();
			// The block appended to trackinfo carries paymoney as whole cents zero-padded to 12
			// digits: "12.5" gives Math.round(1250.0) = 1250, written 000000001250. It also takes
			// characters 2 to 7 of QDDrveSo.datetime, so that string needs at least 8 characters.
			// A non-numeric or null paymoney throws from Double.parseDouble, which the
			// JSONException catch does not handle, so the constructor fails. The whole
			// concatenation, trackinfo included, is uppercased.
			ordData.put("@IC\u5361\u6570\u636e\u4fe1\u606f",(trackinfo+emv).toUpperCase());
			// The two fixed values differ only in their second-to-last digit, and QDDrveSo.ICFirst
			// decides which one is sent.
			if (QDDrveSo.ICFirst) {
				ordData.put("@IC\u964d\u7ea7\u6807\u8bc6\u4fe1\u606f","22000000000500");

			}else {
				ordData.put("@IC\u964d\u7ea7\u6807\u8bc6\u4fe1\u606f","22000000000510");
			}
			ordData.put("@\u8f93\u5165\u65b9\u5f0f\u4fe1\u606f","051");

			// QDDrveSo.type is read statically at construction time, so it must already be set
			// when this request is built.
			ordData.put("@\u662f\u5426IC\u5361", QDDrveSo.type);


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// param is serialized before the removals below, so the sent body and its digest keep the
		// card, track, PIN and IC fields. Only the logged copy loses them.
		String param = ordData.toString();
		// card data and PIN ciphertext stay out of the log
		ordData.remove("@\u4ed8\u6b3e\u5361\u53f7");
		ordData.remove("@\u78c1\u9053\u4fe1\u606f");
		ordData.remove("@\u5bc6\u7801\u5bc6\u6587");
		ordData.remove("@IC\u5361\u6570\u636e\u4fe1\u606f");
		Constants.log("转账请求："+ordData);
		// encryptData is DesEnryption.getMD5 over param followed by Constants.md5pass, so it
		// covers exactly the string sent as req. queryType repeats the type already placed inside
		// the JSON.
		addStr_Params("req", param);
		addStr_Params("encryptData", DesEnryption.getMD5(param+Constants.md5pass));
		addStr_Params("queryType", type);
		addStr_Params("merchantNo", Constants.bussOrder);



	}

	/**
	 * Holds the last response created. Each createQDNetResponse call replaces it with a new
	 * QDTransferResponse bound to this request.
	 */
	private QDTransferResponse response;
	@Override
	public QDNetResponse createQDNetResponse() {
		response = new QDTransferResponse(this);
		return response;
	}

}
