/*
 * A bound service that listens for the recent task broadcast through a RecenttaskBroadcastReceiver
 * while it is bound. onBind registers the receiver and returns a binder that exposes this service
 * instance. onUnbind unregisters the receiver, so registration lasts from bind to unbind rather
 * than for the whole service lifetime.
 */
package com.cn.cyderia.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.cn.cyderia.yunhu.RecenttaskBroadcastReceiver;

public class CoreService extends Service {
	
	public static final String ACTION_RELAX_MUSIC_CORE_SERVICE = "com.cn.cyderia.service.CoreService";
	
	public RecenttaskBroadcastReceiver mReceiver;
	
	@Override
	public void onCreate() {
		Log.i("feng", "RelaxMusicCoreService:onCreate");
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.i("feng", "RelaxMusicCoreService:onBind");
		// Registration happens here rather than in onCreate, so each call that reaches onBind
		// creates and registers a fresh receiver in mReceiver.
		init();
		return new CoreServiceBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("feng", "RelaxMusicCoreService:onUnbind");
		destory();
		return super.onUnbind(intent);
	}
	
	private void init() {
		mReceiver = new RecenttaskBroadcastReceiver();
		
		//recent task broadcastreceiver
		IntentFilter intentFilterRecentTask = new IntentFilter();
		intentFilterRecentTask.addAction("com.cn.cyderia.yunhu.broadcast.recenttask");
		registerReceiver(mReceiver, intentFilterRecentTask);
		
		Log.i("feng", "RelaxMusicCoreService:注册广播mRelaxMusicRecentTaskBroadcastReceiver");
	}
	
	private void destory() {
		// Unregisters whatever mReceiver currently holds and relies on init having run first,
		// since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		unregisterReceiver(mReceiver);
		Log.i("feng", "RelaxMusicCoreService:服务生命周期结束");
	}

	public class CoreServiceBinder extends Binder {
		private CoreService mCoreService = CoreService.this;
		public CoreService getCoreService () {
			return mCoreService;
		}
	}
}
