/*
 * Posts a request as a multipart/form-data body and returns the first line of the reply.
 * sendInitialization opens an HTTP or HTTPS connection, then uses test to write four form fields:
 * the request text, an MD5 digest of that text joined with a constant from Constants, the query
 * type and the merchant number. It then writes the closing boundary and reads the answer.
 * readStream is a separate helper that drains a stream into a byte array.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.util.Log;

import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DesEnryption;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpsClient {
	
	static String MULTIPART_FROM_DATA= "multipart/form-data";
	/**
	 * Read once when the class is first initialised, so later changes to Property.userInfo are not
	 * seen here.
	 */
	static String phone=Property.userInfo.getPhoneNumber();
	/**
	 * Generated once per class load and shared by every request and by the closing boundary line.
	 */
	static String BOUNDARY = UUID.randomUUID().toString();
	static String PREFIX = "--";
	static String LINEND = "\r\n";

	/**
	 * 数据处理和请求接口
	 * 
	 * @throws Exception
	 */
	public static String sendInitialization(String urlPath, final String data,
			String queryType, String merchantNo) throws Exception {
		try {

			URL url = new URL(urlPath);
			HttpURLConnection conn = null;
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			if (url.getProtocol().toLowerCase().equals("https")) {
				new CustomerHttpClient();
				conn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) conn).setHostnameVerifier(hv);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setReadTimeout(5 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			test("req",data,dos);
			// The digest covers the raw request text plus the constant, so the same data always
			// yields the same encryptData value.
			String encrypDaTa=data+Constants.md5pass;	
			encrypDaTa = DesEnryption.getMD5(encrypDaTa);
			
			test("encryptData",encrypDaTa,dos);
			test("queryType",queryType,dos);
			test("merchantNo",merchantNo,dos);
			// The closing delimiter is the boundary with "--" on both sides, which ends the
			// multipart body after the four fields.
			byte[] end_data = (PREFIX+ BOUNDARY + PREFIX + LINEND).getBytes();
			dos.write(end_data);
			dos.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn
					.getInputStream(), "UTF-8"), 10 * 1024);
			// Only an HTTP 200 reply with at least one line returns text; any other outcome,
			// including an exception, ends in null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Only the first line is read, so a reply that spans several lines is cut at its
				// first line break.
				String s = in.readLine();
				if (s != null) {
					conn.disconnect();
					Log.d("44444444444444444444444444444", s);
					return s;
				}
			}
			in.close();
		} catch (Exception e) {
			Log.e("Exception", "conn");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes one form field: boundary lines, a Content-Disposition header naming the field, a
	 * blank line, then the value and trailing line breaks. An IOException is printed and
	 * swallowed, so a failed write does not stop the later fields.
	 */
	public static void test(String req,String data,DataOutputStream dos) {	
		StringBuilder sb1 = new StringBuilder();
		sb1.append(PREFIX);
		sb1.append(BOUNDARY);
		sb1.append(LINEND);
		sb1.append("--" + BOUNDARY + "\r\n");
		sb1.append("Content-Disposition: form-data; name=" + req + "\r\n");
		sb1.append("\r\n");
		sb1.append(data + "\r\n");
		sb1.append(LINEND);
		try {
			dos.write(sb1.toString().getBytes());
			dos.write(LINEND.getBytes());
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		}

	public static byte[] readStream(InputStream is) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// read returns -1 at end of stream, and each pass copies only the len bytes actually read,
		// because the buffer may be only partly filled.
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		// Closes the caller's stream once it has been fully drained.
		is.close();
		return bos.toByteArray();
	}
}
