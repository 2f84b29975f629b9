/*
 * Base for activities that receive card-reader text. On creation it registers a permission-guarded
 * receiver for the card-info broadcast and binds to the card-reader service. On destruction it
 * undoes both and clears the internal cache and libs folders. Subclasses get each received card
 * string through getMessage.
 */
package com.cn.velnelin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cn.velnelin.view.util.DataCleanManager;
import com.cn.velnelin.view.util.TRACE;

public abstract class BaseAct extends Activity {

	private ICCommServiceEx mCommServiceEx;
	/**
	 * Passes the CardInfo extra on to getMessage only for card-info intents; the extra is null if
	 * the sender left it out.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == "com.cn.getCardInfo") {
				String CI = intent.getStringExtra("CardInfo");
				TRACE.d("接收到Service的信息: " + CI);
				getMessage(CI);
			}
		}
	};
	
	/**
	 * Called on the main thread for each card-info broadcast, with the string the service read
	 * from the reader.
	 */
	public abstract void getMessage(String msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn.getCardInfo");
		// Only senders holding the card-reader permission can deliver to this receiver.
		registerReceiver(receiver, intentFilter, "com.cn.cyderia.activity.permission.CARD_READER", null);


		Log.i("yzp", "绑定服务");
		bindService(new Intent("com.cn.serviceedt.ICCommServiceEx"),
				connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration and binding in onCreate; unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(receiver);
		unbindService(connection);
		Log.i("yzp", "解除绑定服务");

		DataCleanManager.cleanInternalCache(getApplicationContext());// 清除缓存
		DataCleanManager.cleanLibs(getApplicationContext());// 清除libs文件夹
	}

	/**
	 * Keeps the service instance only while bound and clears it on disconnect.
	 */
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mCommServiceEx = null;
			TRACE.d("  ICCommServiceEx onServiceDisconnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mCommServiceEx = ((ICCommServiceEx.MyBinder) service).getService();
			TRACE.d("  ICCommServiceEx onServiceConnected");
		}
	};

}
