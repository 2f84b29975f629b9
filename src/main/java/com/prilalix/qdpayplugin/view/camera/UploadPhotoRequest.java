/*
 * Builds the upload-photo request JSON from the caller's string array, then logs it and returns it
 * as text.
 */
package com.prilalix.qdpayplugin.view.camera;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoRequest {
	public static String uploadPhotoRequest(String[] uploadPhoto) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The caller's slot 3 is the order number and slot 0 is the card photo, which is sent
			// after a base64= prefix; the selfie and ID photo fields are sent empty.
			jsonObject.put("@订单号", uploadPhoto[3]);
			jsonObject.put("@付款卡照片", "base64=" + uploadPhoto[0]);
			jsonObject.put("@认证人自拍照", "");
			jsonObject.put("@认证人身份证照片", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqFormat = jsonObject.toString();
		Constants.log("上传照片："+reqFormat);
		return reqFormat;

	}
}
