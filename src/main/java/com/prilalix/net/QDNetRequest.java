/*
 * Base class describing one HTTP call for QDNet: method, URL, timeout, body parameters, extra
 * headers and flags. Each subclass supplies the QDNetResponse that receives the result. Defaults
 * are GET, a 60000 ms timeout and a fixed server URL.
 */
package com.prilalix.net;

import android.content.Context;

import com.prilalix.beans.QDNetHeader;
import com.prilalix.net.listener.QDNetErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class QDNetRequest {

	public static final String HTTP_GET = "GET";

	public static final String HTTP_POST = "POST";

	private String httpMethod = HTTP_GET;

	/**
	 * Milliseconds; QDNet uses it as both the connect timeout and the read timeout.
	 */
	private int timeout = 60000;


	  private static final String SERVER_URL = "https://poscenter.example/PBCCenter/index.php";
	  

	private String serverUrl = SERVER_URL;
	private QDNetErrorListener listener;
	private List<QDNetHeader> headerlist;
	private boolean isPullParse = true;
	/**
	 * With string parameters present, makes QDNet send only the first pair's value as a raw body.
	 */
	private boolean isSDOperation;
	private byte[] byte_params;



	QDNetResponse response;

	private List<NameValuePair> params;

	private Context context = null;

	public QDNetRequest(Context context) {
		this.context = context;
	}

	/**
	 * Accepts only the exact, case-sensitive strings GET and POST. Anything else throws
	 * RuntimeException, and null throws NullPointerException.
	 */
	public void setReqMethod(String method) {
		if (!method.equals(HTTP_GET) && !method.equals(HTTP_POST)) {
			throw new RuntimeException("request method exception");
		}
		this.httpMethod = method;
	}

	public String getMethod() {
		return this.httpMethod;
	}

	public String getServerURL() {
		return this.serverUrl;
	}

	public void setServerURL(String serverURL) {
		this.serverUrl = serverURL;
	}

	/**
	 * Pairs keep insertion order and duplicate names are allowed. Any string pair makes QDNet
	 * ignore the byte array.
	 */
	public void addStr_Params(String name, String value) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		params.add(new BasicNameValuePair(name, value));
	}
	/**
	 * Only the first call with a non-null array stores it; later calls are ignored, and the array
	 * is kept by reference.
	 */
	public void addByteArray_Param(byte[] data){
		if(byte_params == null){
			byte_params = data;
		}
	}
	

	public Context getContext() {
		return this.context;
	}

	public List<NameValuePair> getStr_Params() {
		return this.params;
	}
	
	public List<QDNetHeader> getHeaderlist() {
		return headerlist;
	}

	public void setHeaderlist(List<QDNetHeader> headerlist) {
		this.headerlist = headerlist;
	}

	public boolean isPullParse() {
		return isPullParse;
	}

	public void setPullParse(boolean isPullParse) {
		this.isPullParse = isPullParse;
	}
	
	public boolean isSDOperation() {
		return isSDOperation;
	}

	public void setSDOperation(boolean isSDOperation) {
		this.isSDOperation = isSDOperation;
	}
	
	public byte[] getByteArray_params() {
		return byte_params;
	}


	public QDNetErrorListener getListener() {
		return listener;
	}

	public void setListener(QDNetErrorListener listener) {
		this.listener = listener;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * QDNet calls this once per send attempt, so each call should return a new object.
	 */
	public abstract QDNetResponse createQDNetResponse();
}
