/*
 * Serializes a transfer-order request into a JSON string from a 15-element orderData array plus
 * values held in Constants. Each index from 0 to 14 goes to one fixed key, interleaved with
 * constant values, and several keys are sent as "?" for the server to fill. A JSONException is
 * only printed, so the method still returns whatever was put before the failure.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class QDTransferOrderRequest{

	/**
	 * orderData must hold at least 15 entries, or an ArrayIndexOutOfBoundsException escapes, since
	 * only JSONException is caught. A null entry makes put drop that key instead of sending it.
	 */
	public static String qDTransferOrderRequest(String orderData[]){
		JSONObject ordData = new JSONObject();


		try {
			ordData.put("@\u7528\u6237\u7f16\u53f7", Constants.UserForID);
			ordData.put("@\u8bbf\u95ee\u51ed\u8bc1", Constants.AccessCredentials);
			ordData.put("@\u624b\u673a\u7cfb\u7edf\u7248\u672c\u53f7", "4.0");
			ordData.put("@\u8d39\u7387Gid", orderData[0]);
			// Indexes 1, 2, 9, 10, 11 and 14 go under the keys that QDTransferOrderJsonParser
			// reads into setPayer, setPayMoney, setTransferMoney, setAuxiliaryExpenses, setPayee
			// and setPayeeBankName.
			ordData.put("@\u4ed8\u6b3e\u4eba", orderData[1]);
			ordData.put("@\u652f\u4ed8\u91d1\u989d", orderData[2]);
			ordData.put("@\u4f4d\u7f6e\u4fe1\u606f", "");
			ordData.put("@\u624b\u673a\u8bbe\u5907\u7f16\u53f7", orderData[3]);
			ordData.put("@\u8ba2\u5355\u7c7b\u578b", orderData[4]);

			ordData.put("@\u5546\u6237\u7f16\u53f7", Constants.bussOrder);
			ordData.put("@\u4ed8\u6b3e\u4eba\u624b\u673a\u53f7", orderData[5]);
			ordData.put("@IP\u5730\u5740", Constants.IP);
			ordData.put("@\u6536\u6b3e\u5361\u7c7b\u578b", orderData[6]);
			ordData.put("@\u624b\u7eed\u8d39\u51cf\u514d\u91d1\u989d", orderData[7]);
			ordData.put("@\u6536\u6b3e\u65b9\u5361\u53f7", orderData[8]);
			ordData.put("@\u63d2\u4ef6\u7248\u672c\u53f7", "1");

			ordData.put("@\u8f6c\u8d26\u91d1\u989d", orderData[9]);
			ordData.put("@\u624b\u7eed\u8d39", orderData[10]);
			ordData.put("@\u6536\u6b3e\u65b9", orderData[11]);
			ordData.put("@\u5546\u6237\u6d41\u6c34\u53f7", orderData[12]);
			ordData.put("@\u5546\u6237\u540d\u79f0", orderData[13]);
			ordData.put("@\u624b\u673a\u7c7b\u578b", "android");
			ordData.put("@\u6536\u6b3e\u4eba\u94f6\u884c\u540d\u79f0", orderData[14]);
			ordData.put("@\u7ecf\u5ea6", Constants.Longitude);
			ordData.put("@\u7eac\u5ea6", Constants.Latitude);

			// QDTransferOrderJsonParser reads these four placeholder keys back, the first and last
			// through setOrderID and setSignatureImage. QDTransferImageJsonParser reads the same
			// four.
			ordData.put("@\u8ba2\u5355\u53f7", "?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u7801", "?");
			ordData.put("@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0", "?");
			ordData.put("@\u9a8c\u7b7e\u56fe\u7247", "?");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String request = ordData.toString();
		// Only orderData[4] is logged, not the serialized request, which also carries orderData[5]
		// and [8] under the keys read into setPayerPhone and setPayeeCardNum.
		Constants.log("\u8f6c\u8d26\u8bf7\u6c42\uff1a"+orderData[4]);
		return request;
	}

}
