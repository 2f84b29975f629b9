/*
 * Base for JSON requests: the constructor stores the error listener and presets POST, the
 * application's shared header list, SERVICE_URL and the application's network timeout. It reads
 * QDPayPluginApp.app without a null check, so the Application must already have been constructed.
 */
package com.prilalix.net.json;

import android.content.Context;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.listener.INetErrorListener;

/**
 * Json请求抽象类
 */
public abstract class QDNetJsonRequest extends QDNetRequest {
	
	/**
	 * Public and not final, and read only inside the constructor, so reassigning it changes the
	 * address of requests created afterwards only.
	 */
	public static String SERVICE_URL = "http://plugin.example/entry.php";
	
	private INetErrorListener errorListener;
	/**
	 * 构造方法
	 * @param context
	 * @param errorListener
	 */
	public QDNetJsonRequest(Context context, INetErrorListener errorListener) {
		super(context);
		this.setErrorListener(errorListener);
		this.setReqMethod("POST");
		QDPayPluginApp qdApp = QDPayPluginApp.app;
		this.setHeaderlist(qdApp.getHeader());
		this.setServerURL(SERVICE_URL);
		this.setTimeout(qdApp.getNetwork_timeout());
	}

	/**
	 * 获取错误回调接口
	 * @return
	 */
	public INetErrorListener getErrorListener() {
		return errorListener;
	}

	/**
	 * 设置错误回调接口
	 * @param errorListener
	 */
	public void setErrorListener(INetErrorListener errorListener) {
		this.errorListener = errorListener;
	}
	
}
