/*
 * Carries the outcome of one QDNet request: the raw HttpResponse, an error code with description,
 * and a bean or input stream for subclasses to fill. processResponse and onSystemError are empty
 * hooks. QDNet calls the first after a reply arrives and the second when it reports a system
 * error.
 */
package com.prilalix.net;

import com.prilalix.beans.QDBean;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public class QDNetResponse {

	public static final int ERROR_NOTHING = 0;

	public static final int ERROR_HTTP = -100;

	public static final int ERROR_TIMEOUT = -101;

	public static final int ERROR_CONNECT = -102;
	
	public static final int ERROR_BEAN = -103;
	
	/**
	 * Set by QDNet before onSystemError. While it is true, a response without a transport error is
	 * passed to no listener.
	 */
	private boolean isSysError = false;

	/**
	 * Starts at ERROR_NOTHING, 0, so hasError is false until setError records a negative code.
	 */
	private int errorCode;

	private String errorDesc;

	private HttpResponse httpResponse;
	
	private InputStream resultInputStream;
	
	private QDBean bean;

	private QDNetRequest request;
	


	public QDNetResponse(QDNetRequest request) {
		this.request = request;
	}
	


	public void setHttpResponse(HttpResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	public HttpResponse getHttpResponse() {
		return this.httpResponse;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	/**
	 * A null description is replaced by the default text from getDefaultErrorDesc.
	 */
	public void setError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		if (errorDesc != null) {
			this.errorDesc = errorDesc;
		} else {
			this.errorDesc = getDefaultErrorDesc(errorCode);
		}
	}

	private String getDefaultErrorDesc(int errorCode) {
		return "error";
	}

	public boolean hasError() {
		return errorCode != ERROR_NOTHING;
	}

	

	


	public void processResponse() {
		return;
	}



	public QDBean getbean() {
		return bean;
	}



	public void setbean(QDBean bean) {
		this.bean = bean;
	}



	public Boolean getIsSysError() {
		return isSysError;
	}



	/**
	 * A null Boolean throws NullPointerException when unboxed into the field.
	 */
	public void setIsSysError(Boolean flag) {
		this.isSysError = flag;
	}
	
	public void onSystemError(int errorCode, String errorDesc,String dlurl) {
		return;
	}



	public InputStream getResultInputStream() {
		return resultInputStream;
	}



	public void setResultInputStream(InputStream resultInputStream) {
		this.resultInputStream = resultInputStream;
	}



	public QDNetRequest getRequest() {
		return request;
	}



	public void setRequest(QDNetRequest request) {
		this.request = request;
	}



}
