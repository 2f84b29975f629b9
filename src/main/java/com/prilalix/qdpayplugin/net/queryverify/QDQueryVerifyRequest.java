/*
 * Builds the balance-verification request. The constructor assembles one <request
 * type='transaction_verify_balance' …> element with a quoted attribute per argument, adds the
 * phone model and OS version from Constants.getPhoneMessage, and registers the text as the "req"
 * parameter. When the framework asks for a response, createQDNetResponse pairs the request with a
 * QDQueryVerifyResponse, whose parser reads the reply.
 */
package com.prilalix.qdpayplugin.net.queryverify;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.net.json.QDNetJsonRequest;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.tools.Constants;

public class QDQueryVerifyRequest extends QDNetJsonRequest{

	/**
	 * @param context
	 * @param errorListener
	 */
	public QDQueryVerifyRequest(Context context,
			INetErrorListener errorListener,String appsign,String pbcclientgid,String apporderid,String eqno,String phoneeqno,String displayinfo,String addinfo,String cardno,String trackinfo,String loc,String drivertype,
			String payeeno,String payeename,String payeephone,String payeeemail,String payeesign,String deviceinfo,String phoneos,String answer_data) {
		super(context, errorListener);
		// Each value is appended exactly as given, with no escaping. A null argument becomes the
		// text "null", and values must not contain a single quote, since that would close their
		// attribute.
		StringBuilder str = new StringBuilder();
		
		str.append("<request type='transaction_verify_balance' appsign='");
		str.append(appsign);
		str.append("' pbcclientgid='");
		str.append(pbcclientgid);
		str.append("' apporderid='");
		str.append(apporderid);
		str.append("' eqno='");
		str.append(eqno);
		str.append("' phoneeqno='");
		str.append(phoneeqno);
		str.append("' displayinfo='");
		str.append(displayinfo);
		str.append("' addinfo='");
		str.append(addinfo);
		str.append("' cardno='");
		str.append(cardno);
		str.append("' trackinfo='");
		str.append(trackinfo);
		str.append("' loc='");
		str.append(loc);
		str.append("' drivertype='");
		str.append(drivertype);
		str.append("' payeeno='");
		str.append(payeeno);
		str.append("' payeename='");
		str.append(payeename);
		str.append("' payeephone='");
		str.append(payeephone);
		str.append("' payeeemail='");
		str.append(payeeemail);
		str.append("' payeesign='");
		str.append(payeesign);
		str.append("' phonetype='");
		// getPhoneMessage must return at least two entries. Index 0 fills phonetype and index 1
		// fills osversion, and both sit between payeesign and deviceinfo.
		String []phoneMsg=Constants.getPhoneMessage();
		str.append(phoneMsg[0]);
		str.append("' osversion='");
		str.append(phoneMsg[1]);
		str.append("' deviceinfo='");
		str.append(deviceinfo);
		str.append("' phoneos='");
		str.append(phoneos);
		str.append("' answer_data='");
		str.append(answer_data);
		str.append("'></request>");
		String reqFormat = str.toString();
		Constants.log("查余额验证请求");
		addStr_Params("req", reqFormat);
	}

	private QDQueryVerifyResponse response;
	@Override
	public QDNetResponse createQDNetResponse() {
		// A new response is created on every call and kept in the field, so the field refers to
		// the most recent one.
		response=new QDQueryVerifyResponse(this);
		return response;
	}

}
