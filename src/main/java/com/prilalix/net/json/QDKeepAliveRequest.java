/*
 * Keep-alive test request that takes every JSON request default from its parent and returns null
 * from createQDNetResponse.
 */
package com.prilalix.net.json;

import android.content.Context;

import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.listener.INetErrorListener;

/**
 * 支付插件保持链接测试请求
 */
public class QDKeepAliveRequest extends QDNetJsonRequest {

	public QDKeepAliveRequest(Context context, INetErrorListener errorListener) {
		super(context, errorListener);
		
	}

	@Override
	public QDNetResponse createQDNetResponse() {
		return null;
	}

}
