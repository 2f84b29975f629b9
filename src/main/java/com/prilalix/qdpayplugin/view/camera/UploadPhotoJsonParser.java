/*
 * Copies the response code, description and order number from an upload-photo reply into slots 0
 * to 2 of a ten-slot array.
 */
package com.prilalix.qdpayplugin.view.camera;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoJsonParser {
	public static String[] uploadPhotoJsonParser(JSONObject jsonObject) {
		String[] uploadPhoto = new String[10];
		try {
			uploadPhoto[0] = jsonObject.getString("@请求响应码");
			uploadPhoto[1] = jsonObject.getString("@请求响应描述");
			uploadPhoto[2] = jsonObject.getString("@订单号");

		} catch (JSONException e) {
			// A missing key stops the copying at that slot; that slot and the later ones stay
			// null, and the array is still returned.
			e.printStackTrace();
		}
		return uploadPhoto;
	}

}
