/*
 * Keeps an older call signature. It reorders the arguments into view.util.WebServiceUtils's order
 * (url, namespace, method, properties, callback) and ignores context.
 */
package com.cn.cyderia.service;

import android.content.Context;

import java.util.HashMap;

/**
 * 异步调用 SOAP 服务，结果在主线程回调（失败为 null）；由 view.util.WebServiceUtils 完成
 */
public class WebServiceUtils {
	public static void callWebService(Context context, String methodName, String spaceName, String url,
			HashMap<String, Object> properties, WebServiceCallBack callBack) {
		com.cn.cyderia.view.util.WebServiceUtils.callWebService(url, spaceName, methodName, properties, callBack);
	}

	/**
	 * An empty sub-interface, so callers can keep naming this callback type.
	 */
	public interface WebServiceCallBack extends com.cn.cyderia.view.util.WebServiceUtils.WebServiceCallBack {
	}
}
