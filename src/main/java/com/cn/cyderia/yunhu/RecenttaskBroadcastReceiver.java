/*
 * Broadcast receiver that, for any intent delivered to it, writes a log line and opens the history
 * screen through CommonIntentTools. The action constant names the broadcast it is meant to
 * receive.
 */
package com.cn.cyderia.yunhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RecenttaskBroadcastReceiver extends BroadcastReceiver{

	public static final String ACTION_COOL_RECENTTASK_BROADCAST="com.cn.cyderia.yunhu.broadcast.recenttask";
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("feng", "RelaxMusicRecenttaskBroadcastReceiver:\ufffd\u0575\ufffd\ufffd\u3ca5");
		 CommonIntentTools.showHistoryIntentActivity(context);
		 
	}
 
}
