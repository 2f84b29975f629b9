/*
 * The SOAP 1.1 request is built on the caller's thread, sent on a pool thread, and the result is
 * handed back through a main-looper Handler.
 */
package com.cn.velnelin.view.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** 异步调用WebService, 在主线程把返回的SoapObject(失败时为null)交给回调 */
public class WebServiceUtils {
	/**
	 * At most three calls run at once; more wait in the queue.
	 */
	private final static ExecutorService executorService = Executors.newFixedThreadPool(3);

	public static void callWebService(String url, final String nameSpace, final String methodName,
			HashMap<String, String> properties, final WebServiceCallBack webServiceCallBack) {
		final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		if (properties != null) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				// HashMap iteration order sets the order of the request parameters.
				soapObject.addProperty(entry.getKey(), entry.getValue());
			}
		}
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;

		// Bound to the main looper, so the callback runs on the UI thread whatever the calling
		// thread; the callback must not be null.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				webServiceCallBack.callBack((SoapObject) msg.obj);
			}
		};
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				SoapObject result = null;
				try {
					// The SOAP action is the namespace plus the method name, joined with nothing
					// between.
					httpTransportSE.call(nameSpace + methodName, envelope);
					if (envelope.bodyIn instanceof SoapObject) {
						result = (SoapObject) envelope.bodyIn;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent in finally, so the callback always runs, with null on any exception or
					// on a body that is not a SoapObject.
					handler.sendMessage(handler.obtainMessage(0, result));
				}
			}
		});
	}

	public interface WebServiceCallBack {
		void callBack(SoapObject result);
	}
}
