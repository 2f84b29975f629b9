/*
 * Sends a SOAP 1.2 request on a shared background pool and hands the response to the callback
 * through a Handler. The no-argument Handler binds to the calling thread's Looper, so
 * callWebService must be called from a thread with a Looper, such as the main thread. The callback
 * then runs on that thread. It is always called exactly once, receiving null when the call throws
 * or the response is null. Parameters are added in HashMap iteration order.
 */
package com.cn.cyderia.view.util;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtils {
    /**
     * Static and shared by every call, so at most three requests run at once and the rest queue.
     */
    private final static ExecutorService executorService = Executors.newFixedThreadPool(3);

    public static void callWebService(String url, final String spaceName, final String methodName,
                                      HashMap<String, Object> properties, final WebServiceCallBack webServiceCallBack) {
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        SoapObject soapObject = new SoapObject(spaceName, methodName);
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.setOutputSoapObject(soapObject);
        // Makes ksoap2 qualify parameters in the form .NET services expect.
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = false;

        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                webServiceCallBack.callBack(msg.obj);
            }
        };
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Object resultObject = null;
                try {
                    // The SOAP action is the namespace and method name joined with no separator,
                    // so "ns/" plus "GetList" gives "ns/GetList".
                    httpTransportSE.call(spaceName + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        resultObject = soapEnvelope.getResponse();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally, so the callback fires even after an exception.
                    mHandler.sendMessage(mHandler.obtainMessage(0, resultObject));
                }
            }
        });
    }

    public interface WebServiceCallBack {
        public void callBack(Object result);
    }
}
