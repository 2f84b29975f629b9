/*
 * Sends a consume request asynchronously through the QDNet singleton and hands the QDConsumeBean
 * from the response to a QDConsumeListener. The listener field is read only when the response
 * arrives, so it can be set before or after startConsumeThread; if none is set, the bean is
 * dropped.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.consume.QDConsumeResponse;
import com.prilalix.qdpayplugin.ui.listener.QDConsumeListener;

/**
 * 刷卡请求
 * 
 */
public class QDConsume {

	private QDConsumeListener listener;

	private QDConsumeRequest consumeRequest;

	public QDConsume(QDConsumeRequest consumeRequest) {
		this.consumeRequest = consumeRequest;
	}

	public void startConsumeThread(INetErrorListener listener) {
		// Attached before sending so that network errors on this request reach the caller's error
		// listener.
		consumeRequest.setErrorListener(listener);
		QDNet.getInstance().sendNetRequestAyn(consumeRequest,
				new QDNetRequestListener() {
					@Override
					public void onResponse(QDNetResponse response) {
						// Assumes the response is a QDConsumeResponse carrying a QDConsumeBean;
						// any other type throws ClassCastException here.
						QDConsumeBean consumeBean = (QDConsumeBean) ((QDConsumeResponse) response)
								.getbean();
						if (QDConsume.this.listener != null) {
							QDConsume.this.listener
									.getQDConsumeBean(consumeBean);
						}
					}
				});
	}

	public QDConsumeListener getListener() {
		return listener;
	}

	public void setListener(QDConsumeListener listener) {
		this.listener = listener;
	}

}
