/*
 * Builds a two-key JSON request string by plain concatenation, putting orderData[3] under the
 * first key and orderData[2] under the second, and logs it before returning.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.qdpayplugin.tools.Constants;

public class QDTransferImageRequest{
	public static String qDTransferImageRequest(String orderData[]){
		// Note the index order, [3] then [2]. In QDTransferOrderRequest the same second key takes
		// orderData[4].
		String request = "{\"@\u8ba2\u5355\u53f7\":\"" + orderData[3] + "\"," +
						"\"@\u8ba2\u5355\u7c7b\u578b\":\"" +	orderData[2]+ "\"}";

		Constants.log("\u8f6c\u8d26\u8bf7\u6c42\uff1a"+request);
		return request;
	}
}
