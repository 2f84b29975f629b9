/*
 * Sends HTTP requests described by QDNetRequest objects through Apache HttpClient and fills the
 * QDNetResponse that each request creates. sendNetRequestSyn gets a client from
 * getHttpClientforKeepAlive and builds a GET or POST with the request's body and headers. It
 * routes through a WAP proxy when the preferred APN names one, and turns exceptions into error
 * codes. sendNetRequestAyn runs that on a new thread and passes the outcome to the listener or to
 * the response's system-error hook. Every request shares static state: the last Set-Cookie value,
 * the proxy host, and one cached client tied to the last URL.
 */
package com.prilalix.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.prilalix.beans.QDNetHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class QDNet {

	/**
	 * URL the cached mHttpClient was built for. A request to another URL rebuilds the client,
	 * since the https port is taken from the URL.
	 */
	private static String oldUrl = "";

	private static HttpClient mHttpClient;

	private static QDNet instance;
	
	/**
	 * Value of the first Set-Cookie header of the latest response that had one. It is sent as the
	 * Cookie header on every later request, whatever its host.
	 */
	public static String COOKIE = null;

	/**
	 * Default WAP proxy host. getCurrentUsedAPNType overwrites it with the preferred APN's proxy
	 * column when that is non-null.
	 */
	public static String CMWAP_PROXY = "10.0.0.172";

	public final static int CMWAP_PROXY_PORT = 80;

	/**
	 * Parsed by getPort when the server URL names no port.
	 */
	private static final String HTTPS_DEFAULT_PORT = "443";


	public static enum APNType {
		CMWAP, CMNET, Unknow
	}

	/**
	 * Preferred APN row, queried only when the active network is not Wi-Fi.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	private QDNet() {	
	}

	public static QDNet getInstance() {
		if (instance == null) {
			instance = new QDNet();
		}
		return instance;
	}

	/**
	 * Runs one request on the calling thread. Failures during execution are recorded as error
	 * codes on the returned response rather than thrown.
	 */
	public QDNetResponse sendNetRequestSyn(QDNetRequest request) {
		System.out.println("QDNetResponse");
		// The timeouts go into the client's own params. On the cached client they replace the 60 s
		// and 3 min values set when it was built, and they stay for later requests until
		// overwritten.
		HttpClient httpClient = this.getHttpClientforKeepAlive(request);
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				request.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, request.getTimeout());
		

		HttpUriRequest httpRequest = null;
		// Any method other than GET is sent as POST. A GET carries none of the request's
		// parameters.
		if (request.getMethod().equals(QDNetRequest.HTTP_GET)) {
			httpRequest = new HttpGet(request.getServerURL());
		} else {
			httpRequest = new HttpPost(request.getServerURL());
			try {
				// String parameters take precedence over the byte array. With the SD flag only the
				// first pair's value is sent, as a raw UTF-8 string body; otherwise all pairs are
				// form-encoded as UTF-8. With neither set, the POST has no body.
				if(request.getStr_Params() != null){
					if(request.isSDOperation()){
						StringEntity StrEntity = new StringEntity(request.getStr_Params().get(0).getValue(),"UTF-8");
						((HttpPost) httpRequest).setEntity(StrEntity);
					}else {
						((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(request
								.getStr_Params(), "UTF-8"));
					}
				}else if(request.getByteArray_params()!=null){
					((HttpPost) httpRequest).setEntity(new ByteArrayEntity(request.getByteArray_params()));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (COOKIE != null) {
			httpRequest.setHeader("Cookie", COOKIE);
		}
		// Headers are added, not set, so a repeated key is sent once per entry.
		if(request.getHeaderlist()!=null && request.getHeaderlist().size()>0){
			String key;
			String value;
			for(int i=0;i<request.getHeaderlist().size();i++){
				key = request.getHeaderlist().get(i).getKey();
				value = request.getHeaderlist().get(i).getValue();
				httpRequest.addHeader(key, value);;
			}
		}

		
		
		 // tmpNum counts attempts, at most three. isOK asks for another pass, and isAg marks that
		 // the proxy must be left out.
		 int tmpNum = 0;
		 boolean isOK = false;
		 boolean isAg = false;
		 QDNetResponse response = null;
		 // retry without the WAP proxy when the proxied connection is refused
		 do {
		 	tmpNum ++;
		 	isOK = false;
		 	
			// When a proxy is needed the client comes fresh from getHttpClient, so setting or
			// removing DEFAULT_PROXY here affects only this request.
			if (isNeedProxy(request) && !isAg) {
				HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PROXY_PORT);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}

		if (isNeedProxy(request) && isAg) {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		
		// A fresh response is made on each pass, so an error left by a failed attempt does not
		// survive a later successful one.
		response = request.createQDNetResponse();

		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if(httpResponse.getFirstHeader("Set-Cookie")!=null){
				COOKIE = httpResponse.getFirstHeader("Set-Cookie").getValue();
			}
			response.setHttpResponse(httpResponse);
			// Subclass hook run after the raw response is attached; the base version does nothing.
			response.processResponse();
		} catch (ClientProtocolException e) {
			response.setError(QDNetResponse.ERROR_HTTP, null);
			e.printStackTrace();
		} catch (Exception e) {
			// Timeouts and unknown hosts end the loop at once with their own codes. Trace with a
			// WAP APN: pass 1 through the proxy throws HttpHostConnectException, so isOK and isAg
			// are set. Pass 2 removes the proxy and connects directly. A refusal there allows pass
			// 3, and no fourth pass starts because tmpNum has reached 3. Without a proxy, other
			// exceptions record ERROR_CONNECT and the loop ends because isOK stays false.
			if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException) {
				response.setError(QDNetResponse.ERROR_TIMEOUT, null);
				e.printStackTrace();
				break;
			} else if (e instanceof UnknownHostException) {
				response.setError(QDNetResponse.ERROR_CONNECT, null);
				e.printStackTrace();
				break;
			}else if (tmpNum < 3){
				if (isNeedProxy(request) && e instanceof HttpHostConnectException) {
					isOK = true;
					isAg = true;
				}
				
				response.setError(QDNetResponse.ERROR_CONNECT, null);
				e.printStackTrace();
			}else{
				break;
			}
			
		}catch (Throwable e) { 
			response.setError(QDNetResponse.ERROR_CONNECT, null);
		}
		} while (isOK);
		return response;
	}

	/**
	 * True only on a non-Wi-Fi network whose preferred APN name contains WAP. The APN is queried
	 * again on every call.
	 */
	private boolean isNeedProxy(QDNetRequest request) {
		APNType type = getCurrentUsedAPNType(request);
		return (type == APNType.CMWAP);
	}

	/**
	 * Builds a new, uncached client for proxied requests, with no timeouts of its own;
	 * sendNetRequestSyn sets them. If any step throws, a plain DefaultHttpClient is returned
	 * instead.
	 */
	private HttpClient getHttpClient(QDNetRequest request) {
		KeyStore trustStore;
		HttpClient httpClient;
		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// The empty trust store only satisfies the superclass constructor of
			// MySSLSocketFactory.
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme(
					"http",
					org.apache.http.conn.scheme.PlainSocketFactory
							.getSocketFactory(), 80));

			int port = getPort(request.getServerURL(), HTTPS_DEFAULT_PORT);
			registry.register(new Scheme(
					"https",sf, port));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}

		return httpClient;
	}

	/**
	 * Returns at once. The request and every listener callback run on a new thread, not on the
	 * caller's.
	 */
	public void sendNetRequestAyn(QDNetRequest _request,
			QDNetRequestListener _lisetner) {
		System.out.println("sendNetRequestAyn");
		final QDNetRequest request = _request;
		final QDNetRequestListener listener = _lisetner;

		new Thread() {
			public void run() {
				final QDNetResponse response = sendNetRequestSyn(request);
				// A transport error goes to the response's onSystemError hook, with unknown codes
				// reported as ERROR_CONNECT. A plain listener gets no callback in this case.
				if (response.hasError()) {
					switch (response.getErrorCode()) {
					case QDNetResponse.ERROR_CONNECT:
						createSysError(response,QDNetResponse.ERROR_CONNECT);
						break;
					case QDNetResponse.ERROR_TIMEOUT:
						createSysError(response,QDNetResponse.ERROR_TIMEOUT);
						break;
					case QDNetResponse.ERROR_HTTP:
						createSysError(response,QDNetResponse.ERROR_HTTP);
						break;
					default:
						createSysError(response,QDNetResponse.ERROR_CONNECT);
						break;
					}
				} else {
					// A response already flagged as a system error reaches no listener.
					if(!response.getIsSysError()){
						// A missing bean is an error only for plain listeners; a V2 listener gets
						// onResponse even with a null bean. The ERROR_BEAN path does not set
						// errorCode, so hasError stays false and onRequestError is not called for
						// it.
						if(response.getbean()==null && !(listener instanceof IQDNetRequestListenerV2)){
							createSysError(response,QDNetResponse.ERROR_BEAN); 
						}else{
							listener.onResponse(response);
						}	
					}
				}
				// V2 listeners also hear about transport errors, after the system-error hook has
				// run.
				if(response.hasError() && listener instanceof IQDNetRequestListenerV2){
					((IQDNetRequestListenerV2)listener).onRequestError(response);
				}
			}

		}.start();
	}
	/**
	 * The response is flagged first, so getIsSysError is already true inside onSystemError. The
	 * description and download URL are passed empty.
	 */
	private void createSysError(QDNetResponse response,int flag){
		String errorDesc = "";
		String dlurl = "";
		response.setIsSysError(true);
		response.onSystemError(flag, errorDesc,dlurl);
	}

	public static int getPort(String serverURL, String defaultVlue) {
		String temp;
		int port = Integer.parseInt(defaultVlue);
		int tmpNum = serverURL.substring(serverURL.indexOf(":") + 1).indexOf(
				":")
				+ serverURL.indexOf(":") + 1;
		if (tmpNum != serverURL.indexOf(":")) {
			temp = serverURL.substring(tmpNum + 1, serverURL.length());
			if (temp.indexOf("/") != -1) {
				temp = temp.substring(0, temp.indexOf("/"));
			} else {
				temp = temp.substring(0, temp.length());
			}
			port = Integer.parseInt(temp);
		}

		return port;
	}

	/**
	 * Gives CMWAP or CMNET from the preferred APN's name when the active network is not Wi-Fi.
	 * Wi-Fi, no match, or any exception, including having no active network, gives Unknow.
	 */
	public static APNType getCurrentUsedAPNType(QDNetRequest request) {
		APNType type = APNType.Unknow;
		
		try {
			ContentResolver cr = request.getContext().getContentResolver();
			ConnectivityManager nw = (ConnectivityManager)request.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		      NetworkInfo netinfo= nw.getActiveNetworkInfo();
		      if(netinfo.getTypeName().toUpperCase().indexOf("WIFI")==-1)
		      {
		    	  Cursor cursor = cr.query(
		    				PREFERRED_APN_URI,
		    				new String[] { "_id", "apn", "type", "proxy", "port" },
		    				null, null, null);
		    	  try {
		    		// An empty result leaves the cursor after the last row, so the type stays
		    		// Unknow.
		    		cursor.moveToFirst();
		    		if (!cursor.isAfterLast()) {
		    			
		    			// Column 1 of the projection is apn, so the APN name is matched, not its
		    			// type. WAP is tested first, so "cmwap" gives CMWAP, "cmnet" gives CMNET,
		    			// and a name containing both gives CMWAP.
		    			String sType = cursor.getString(1);

		    			if (sType.toUpperCase().indexOf("WAP") != -1) {
		    				type = APNType.CMWAP;
		    				String proxy=cursor.getString(3);
		    				if(proxy!=null)
		    				{
		    					CMWAP_PROXY=proxy;
		    				}
		    			} else if (sType.toUpperCase().indexOf("NET") != -1) {
		    				type = APNType.CMNET;
		    			}
		    		
		    		}
		    	  } finally {
		    		if (cursor != null) {
		    			cursor.close();
		    		}
		    	  }
		      }

		} catch (Exception e) {
			type = APNType.Unknow;
		}
		return type;
	}

	/**
	 * SSL socket factory whose two overridden createSocket methods take sockets from a TLS
	 * SSLContext built in the constructor, not from the superclass.
	 */
	public class MySSLSocketFactory extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// the platform's default trust managers check the server certificate chain
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			int sslPort = port;
			if (port < 0) {
				sslPort = 80;
			}
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
					sslPort, autoClose);
			// The layered socket is checked against the host with the factory's verifier, set to
			// browser-compatible by both client builders. A mismatch throws before the socket is
			// returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}

	/**
	 * Proxied requests get a new client each time. Otherwise one client is cached and reused while
	 * the URL is unchanged, so connections can be kept alive between calls.
	 */
	public HttpClient getHttpClientforKeepAlive(QDNetRequest request) {
		if (isNeedProxy(request)) {
			return getHttpClient(request);
		} else if (mHttpClient == null || !oldUrl.equals(request.getServerURL())) {
			oldUrl = request.getServerURL();
			KeyStore trustStore;

			SSLSocketFactory sf = null;
			try {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
				sf = new MySSLSocketFactory(trustStore);
			} catch (Exception e) {
				return new DefaultHttpClient();
			}
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// POST bodies go out with Expect: 100-continue, so the client waits for the server's
			// go-ahead before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			
			// Waits up to 3 min for a pooled connection. The connect and read timeouts set here
			// are replaced by the request's own value in sendNetRequestSyn.
			ConnManagerParams.setTimeout(params, 3 * 60 * 1000);
			HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
			HttpConnectionParams.setSoTimeout(params, 3 * 60 * 1000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme(
					"http",
					org.apache.http.conn.scheme.PlainSocketFactory
							.getSocketFactory(), 80));
			int port = QDNet.getPort(request.getServerURL(),
					QDNet.HTTPS_DEFAULT_PORT);
			schReg.register(new Scheme(
					"https",sf, port));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			return (mHttpClient = new DefaultHttpClient(conMgr, params));
		} else {
			return mHttpClient;
		}
	}

	/**
	 * Sends a HEAD to the request's URL with the keep-alive client and returns true only on status
	 * 200; I/O failures give false. No cookie, extra headers or request timeout are applied.
	 */
	public static boolean priorConn(QDNetRequest request) {
		HttpHead head;
		HttpClient httpClient;
		try {
			head = new HttpHead(request.getServerURL());
			httpClient = QDNet.getInstance().getHttpClientforKeepAlive(request);
			HttpResponse response = httpClient.execute(head);
			if(response.getStatusLine().getStatusCode() == 200){
				return true;
			}
		} catch (ClientProtocolException e) {
			
		} catch (IOException e) {
			
		}
		return false;
	}

}
