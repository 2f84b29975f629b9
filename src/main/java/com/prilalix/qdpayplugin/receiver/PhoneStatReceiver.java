/*
 * Tracks the phone call state from telephony broadcasts in one static flag that other code can
 * read.
 */
package com.prilalix.qdpayplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电状态：通话中（响铃或摘机）时 onCall 为 true，刷卡器提示在此期间不弹出
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	public static boolean onCall = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// A broadcast without a state extra leaves the previous value unchanged.
		if (state != null) {
			// Any state other than IDLE, that is ringing or off-hook, counts as on a call.
			onCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(state);
		}
	}
}
