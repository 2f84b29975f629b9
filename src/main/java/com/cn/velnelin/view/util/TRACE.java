/*
 * Writes debug and info messages to Logcat under a single tag.
 */
package com.cn.velnelin.view.util;

import android.util.Log;

public class TRACE {
	private static final String TAG = "velnelin";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
