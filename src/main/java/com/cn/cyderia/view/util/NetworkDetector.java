/*
 * Reports whether the device has an active, connected network.
 */
package com.cn.cyderia.view.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络是否可用
 */
public class NetworkDetector {
	public static boolean detectNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both lead to false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 云呼模块使用的名字 */
	public static boolean detect(Context context) {
		return detectNetwork(context);
	}
}
