/*
 * Passes the call to NetworkDetector.detectNetwork and returns its answer unchanged.
 */
package com.cn.cyderia.view.util;

import android.content.Context;

/**
 * 网络检测（同 NetworkDetector）
 */
public class CheckWeb {
	public static boolean isNetworkAvailable(Context context) {
		return NetworkDetector.detectNetwork(context);
	}
}
