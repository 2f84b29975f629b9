/*
 * Sends a request to a server URL and turns the reply into parsed fields. getResObject1 returns
 * the raw reply as JSON, and getResObject passes that JSON with its key to
 * HttpRequestAndResponse.resolveRepose.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销中心接口：发送请求并按接口号解析返回
 */
public class CustomerHttpClient {

	public CustomerHttpClient() {
	}

	/**
	 * 返回解析后的字段数组；无应答或应答不是 JSON 时为 null
	 */
	public static String[] getResObject(int key, String url, String req, Activity activity, String queryType,
			String merchantNo) {
		try {
			JSONObject json = getResObject1(key, url, req, activity, queryType, merchantNo);
			// No reply gives null here without calling the resolver. Malformed JSON throws in
			// getResObject1 and becomes null in the catch.
			return json == null ? null : HttpRequestAndResponse.resolveRepose(activity, json, key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回应答 JSON；无应答时为 null
	 */
	public static JSONObject getResObject1(int key, String url, String req, Activity activity, String queryType,
			String merchantNo) throws JSONException {
		String res;
		try {
			res = HttpsClient.sendInitialization(url, req, queryType, merchantNo);
		} catch (Exception e) {
			e.printStackTrace();
			// Any send failure is logged and treated like an empty reply, so callers see null
			// instead of an exception.
			res = null;
		}
		return res == null ? null : new JSONObject(res);
	}
}
