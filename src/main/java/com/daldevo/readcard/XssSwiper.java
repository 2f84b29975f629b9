/*
 * Exposes a native card-reader library through public methods, each of which forwards to a private
 * native method. The static block loads one of two native libraries, chosen by device model, when
 * the class initializes, so every native call binds to that library.
 */
package com.daldevo.readcard;

import android.os.Build;

public class XssSwiper {

	static {
		// The match ignores case, and every other model loads the fallback library.
		if (Build.MODEL.equalsIgnoreCase("S67")) {
			System.loadLibrary("XSS_GXQ04");
		} else {
			System.loadLibrary("XSS_GXQ03");
		}
	}

	public XssSwiper() {

	}

	/**
	 * @return psamid
	 */
	public String getPsamId() {
		return xssGetPsamId();
	}

	/**
	 * @return 随机数
	 */
	public String getRandom() {
		return xssGetRandom();

	}

	public String getKey() {
		return xssGetKey();
	}

	/**
	 * 
	 * @param timeout
	 *            读卡超时的设置
	 * 
	 * @return 磁卡信息
	 */
	public String getCardData(long timeout) {
		return xssGetCardData(timeout);
	}

	/**
	 * 强制退出读卡
	 */
	public int stopGetCardData() {
		return xssStopGetCardData();
	}

	/**
	 * 读取磁道数据
	 * 
	 * @param timeout
	 *            读卡超时的设置
	 */
	public String trackData(long timeout) {
		return getTrackData(timeout);
	}

	private native String getTrackData(long timeout);

	private native String xssGetPsamId();

	private native String xssGetRandom();

	private native String xssGetKey();

	private native String xssGetCardData(long timeout);

	private native int xssStopGetCardData();
}
