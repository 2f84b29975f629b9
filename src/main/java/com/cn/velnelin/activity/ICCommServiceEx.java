/*
 * Runs the serial card reader. On creation it powers the module, opens the serial port and listens
 * for sendMsg broadcasts, handing their text to the reader. It then starts a timer that polls the
 * reader every second. Each poll result crosses to the main thread through the handler and is
 * rebroadcast as a card-info intent, which BaseAct subclasses receive. On destruction it closes
 * the port and power, stops the timer, unregisters and clears the cache and libs folders.
 */
package com.cn.velnelin.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cn.velnelin.view.util.DataCleanManager;
import com.cn.velnelin.view.util.TRACE;
import com.concox.UART.CPowerControl;
import com.garletor.readcard.ICComm;

import java.util.Timer;
import java.util.TimerTask;

public class ICCommServiceEx extends Service {
	private MyBinder mBinder;// 服务代理
	private ICComm mIC;// 串口
	private CPowerControl mControl; // 开启模块
	/**
	 * Counter printed in each poll's log line.
	 */
	private int i = 0;

	private void init() {
		mIC = new ICComm();
		Log.i("yzp", "IcommServiceExE达通支付");
		mControl = new CPowerControl(getApplicationContext(), mListener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn.sendMsg");
		// Only senders holding the card-reader permission can reach this receiver.
		registerReceiver(receiver, intentFilter, "com.cn.cyderia.activity.permission.CARD_READER", null);

		// Must follow creation of mIC and mControl, which Open uses.
		Open();
	}

	/**
	 * Powers the module before opening the port. An openSerial result of zero or less counts as
	 * failure and only shows a toast; the service keeps running.
	 */
	public void Open() {
		mControl.openDevice();
		int g = mIC.openSerial();
		Log.i("yzp", "打开串口");
		if (g <= 0) {
			Toast.makeText(getApplicationContext(), "设备检测有误,请重试....",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reverses Open: port first, then power.
	 */
	public void Close() {
		mIC.closeSerial();
		mControl.closeDevice();
		Log.i("yzp", "关闭串口");
	}

	/**
	 * Created with the service on the main thread, so poll results leave the timer thread here
	 * before being broadcast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String MSG = data.getString("MSG");
			// Only code 1, posted by the poll task, is handled; other codes are ignored.
			switch (msg.what) {

			case 1:
				Intent mIntent01 = new Intent("com.cn.getCardInfo");
				mIntent01.putExtra("CardInfo", MSG);
				sendBroadcast(mIntent01);
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("com.cn.sendMsg")) {
				String msg = intent.getStringExtra("SendMsg");
				TRACE.d("ICCommService ===> msg:" + msg);
				mIC.setCardInfoTest(msg);

			}
		}
	};

	/**
	 * A nonzero power-on result shows the failure toast; power-off results are ignored.
	 */
	CPowerControl.CPowerControlStateChangedListener mListener = new CPowerControl.CPowerControlStateChangedListener() {

		@Override
		public void onPowerOn(int result) {
			if (result != 0) {
				Toast.makeText(getApplicationContext(), "设备检测有误,请重试....",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPowerOff(int result) {

		}
	};
	/**
	 * Runs on the Timer's background thread, so it posts the reading to mHandler rather than
	 * broadcasting itself; it posts even when MSG is null.
	 */
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			String MSG = mIC.getCardInfoTest();
			Log.i("yzp", "Task启动了:getCardInfo次数:" + i);
			Bundle b = new Bundle();
			b.putString("MSG", MSG);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(b);
			mHandler.sendMessage(msg);

		}
	};
	/**
	 * A cancelled Timer cannot be reused, so onDestroy nulls it after cancelling.
	 */
	private Timer timer = new Timer();

	public class MyBinder extends Binder {
		ICCommServiceEx getService() {
			return ICCommServiceEx.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		if (timer != null && task != null) {
			// First poll after 3000 ms, then with a 1000 ms fixed delay between runs, for example
			// near 3 s, 4 s and 5 s.
			timer.schedule(task, 3000, 1000);
			Log.i("yzp", "开起定时器");
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes the port and power before stopping the timer.
		Close();
		if (timer != null) {
			if (task != null) {
				// Stops future runs of this task before the timer itself is cancelled.
				task.cancel();
				task = null;
			}
			timer.cancel();
			timer = null;
		}
		Log.i("yzp", "Task关闭了");

		unregisterReceiver(receiver);
		DataCleanManager.cleanInternalCache(getApplicationContext());// 清除缓存
		DataCleanManager.cleanLibs(getApplicationContext());// 清除libs文件夹
	}

}
