/*
 * Works like QDTransferJsonParser but for the order response. It fills a new QDTransferOrderBean
 * with the return code, description, order id, payee and payer details, the three amounts and the
 * signature image, then keeps the raw JSON on it.
 */
package com.prilalix.qdpayplugin.net.transfer;

import com.prilalix.beans.QDBean;
import com.prilalix.net.json.QDJsonParser;
import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONObject;

public class QDTransferOrderJsonParser implements QDJsonParser  {

    private QDTransferOrderBean bean;

	/**
	 * Replaces the bean on every call, so a bean obtained earlier from getBean is not changed by
	 * later parses. Until the first call, getBean returns null.
	 */
	@Override
	public void parseJSON(JSONObject jsonObject) {

		bean = new QDTransferOrderBean();
		bean.setReturnCode(Constants.getJSONString(jsonObject, "@\u8bf7\u6c42\u54cd\u5e94\u7801"));
		bean.setDesc(Constants.getJSONString(jsonObject, "@\u8bf7\u6c42\u54cd\u5e94\u63cf\u8ff0"));

		// The keys read into setOrderID and setSignatureImage, like the two read above, match the
		// ones QDTransferOrderRequest sends as "?" placeholders.
		bean.setOrderID(Constants.getJSONString(jsonObject, "@\u8ba2\u5355\u53f7"));
		bean.setPayee(Constants.getJSONString(jsonObject, "@\u6536\u6b3e\u65b9"));
		bean.setPayeeCardNum(Constants.getJSONString(jsonObject, "@\u6536\u6b3e\u65b9\u5361\u53f7"));
		bean.setPayeeBankName(Constants.getJSONString(jsonObject, "@\u6536\u6b3e\u4eba\u94f6\u884c\u540d\u79f0"));
		bean.setPayer(Constants.getJSONString(jsonObject, "@\u4ed8\u6b3e\u4eba"));
		bean.setPayerPhone(Constants.getJSONString(jsonObject, "@\u4ed8\u6b3e\u4eba\u624b\u673a\u53f7"));
		bean.setTransferMoney(Constants.getJSONString(jsonObject, "@\u8f6c\u8d26\u91d1\u989d"));
		bean.setAuxiliaryExpenses(Constants.getJSONString(jsonObject, "@\u624b\u7eed\u8d39"));
		bean.setPayMoney(Constants.getJSONString(jsonObject, "@\u652f\u4ed8\u91d1\u989d"));
		bean.setSignatureImage(Constants.getJSONString(jsonObject, "@\u9a8c\u7b7e\u56fe\u7247"));

		bean.setServerJSON(jsonObject);
	}

	@Override
    public QDBean getBean() {
		return bean;
	}

}
