// Stand-in for the Umeng share SDK's UMWXHandler: the WeChat platforms (friend, circle) added to the share SDK.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMWXHandler {
	/** The handler added for WeChat friends (false) and for the circle (true). */
	public static final Map<Boolean, UMWXHandler> ADDED = new HashMap<Boolean, UMWXHandler>();
	private boolean toCircle;

	/**
	 * The context, appId and appSecret are ignored; no WeChat registration happens.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		synchronized (ADDED) {
			ADDED.put(toCircle, this);
		}
	}
}
