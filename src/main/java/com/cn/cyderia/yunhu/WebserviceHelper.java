/*
 * Sends SOAP 1.1 requests through ksoap2 and keeps the response text in the public result field,
 * which callers read after a true return. Both request methods first append a timestamped line to
 * a log on external storage through saveToSDCard. They then check connectivity with
 * NetworkDetector and copy the map entries into a SoapObject as properties. The SoapObject is
 * wrapped in a .NET-style envelope with Base64 marshalling and sent with a 60 second timeout. A
 * false return means no network, no parameters or a failed call, and result is only changed on
 * success or when the network is down.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cn.cyderia.view.util.NetworkDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceHelper {
	/**
	 * Holds the response's toString() after a successful call, or the disconnected text when there
	 * is no network; it keeps its earlier value when a call fails or has no parameters, so check
	 * the boolean before reading it.
	 */
	public String result = "";
	private Context mContext;

	public WebserviceHelper() {

	}

	public WebserviceHelper(Context _Context) {
		this.mContext = _Context;
	}

	/**
	 * Parameters are added in the map's key iteration order, so a HashMap gives no fixed order; an
	 * empty but non-null map still sends a request with no properties, unlike GetRequst_byObject.
	 */
	public boolean GetRequst(String NameSpace, String MethodnNme, String URL,
			Map<String, String> map, String SoapAction) {
		boolean state = false;

		saveToSDCard("url", System.currentTimeMillis() + "发送请求:" + URL
				+ MethodnNme + "\r\n");

		if (NetworkDetector.detect(mContext)) {

			SoapObject soapObject = new SoapObject(NameSpace, MethodnNme);// 定义soapObject对象
			Iterator iter = null;
			if (map == null) {
				Log.d("IsUpdateBusiness", "@@@map没参数");
				state = false;
			} else {
				if (map != null) {
					Set set = map.keySet();

					iter = set.iterator();
					while (iter.hasNext()) {
						Object key = iter.next();

						soapObject.addProperty(key.toString(), map.get(key));
					}
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(soapObject);
				// dotNet makes ksoap2 write the qualified element style that ASP.NET services
				// expect.
				envelope.dotNet = true;
				// Registering MarshalBase64 lets byte[] values be serialized as base64 properties.
				MarshalBase64 mb64 = new MarshalBase64();
				mb64.register(envelope);

				try {
					HttpTransportSE httpTransport = getHttpTransportSE(URL,
							60 * 1000);
					httpTransport.debug = true;
					envelope.bodyOut = soapObject;
					httpTransport.call(SoapAction, envelope);
					// A null response makes toString throw here, and the catch below turns that
					// into a false return.
					Object object = (envelope.getResponse());
					this.result = object.toString();
					state = true;

				} catch (Exception e) {
					e.printStackTrace();
					state = false;
				}
			}

		} else {

			this.result = "网络断开";
			state = false;
		}

		return state;
	}

	/**
	 * Same flow as GetRequst but with Object values, so nested SoapObjects or byte arrays can be
	 * sent; here an empty map is rejected as well as null, and the network is checked before the
	 * log line is written.
	 */
	public boolean GetRequst_byObject(String NameSpace, String MethodnNme,
			String URL, Map<String, Object> map, String SoapAction) {
		boolean state = false;

		boolean isNetState = NetworkDetector.detect(mContext);
		saveToSDCard("url", System.currentTimeMillis() + "发送请求:" + URL
				+ MethodnNme + "\r\n");
		if (isNetState) {
			SoapObject soapObject = new SoapObject(NameSpace, MethodnNme);// 定义soapObject对象
			Iterator iter = null;
			if (map == null || map.size() < 1) {

				Log.v("", "===========caonima 没参数:");
				state = false;
			} else {
				if (map != null) {
					Set set = map.keySet();

					iter = set.iterator();
					while (iter.hasNext()) {
						Object key = iter.next();

						soapObject.addProperty(key.toString(), map.get(key));
					}
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(soapObject);
				envelope.dotNet = true;
				MarshalBase64 mb64 = new MarshalBase64();
				mb64.register(envelope);

				try {
					HttpTransportSE httpTransport = getHttpTransportSE(URL,
							60 * 1000);
					httpTransport.debug = true;
					envelope.bodyOut = soapObject;
					httpTransport.call(SoapAction, envelope);
					Object object = (envelope.getResponse());
					this.result = object.toString();

					state = true;

				} catch (ConnectTimeoutException e) {
					state = false;
				} catch (Exception e) {
					e.printStackTrace();
					state = false;
				}
			}

		} else {

			this.result = "网络断开";
			state = false;
		}

		return state;
	}

	/**
	 * 判断是否未设置默认代理
	 */
	private static boolean isGprsNet() {
		String proxyHost = android.net.Proxy.getDefaultHost();
		return null == proxyHost;
	}

	/**
	 * 获取HttpTransportSE对象
	 * 
	 * @param Url
	 *            url
	 * @param timeout
	 *            超时时间
	 */
	private static HttpTransportSE getHttpTransportSE(String Url, int timeout)
			throws IOException {
		// The timeout is in milliseconds; both callers pass 60 * 1000.
		HttpTransportSE ht = new HttpTransportSE(Url, timeout);
		return ht;
	}

	/**
	 * Appends content to a file in a RequestURI folder on external storage, creating the folder
	 * and file when they are absent. Nothing is written unless the storage state is "mounted".
	 * Every exception is caught and printed, so logging problems do not reach the request methods.
	 */
	public void saveToSDCard(String filename, String content) {
		String path = Environment.getExternalStorageDirectory()
				+ "/RequestURI";
		FileOutputStream output = null;

		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				File fileFlord = new File(path);

				if (!fileFlord.exists()) {
					// mkdir creates only the last path level, so the external storage root itself
					// must already exist.
					fileFlord.mkdir();
				}

				File file = new File(path, filename);

				if (!file.exists()) {
					file.createNewFile();
				}

				// true opens the file in append mode, so each request adds a line instead of
				// replacing the log; the bytes use the platform default charset.
				output = new FileOutputStream(file, true);
				output.write(content.getBytes());
			}

			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
