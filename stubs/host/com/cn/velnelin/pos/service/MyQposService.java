// Stand-in for the external audio-jack card reader's service (vendor library absent): tells the reader's progress, hands on the card a test presents, ends the trade on "complete".
package com.cn.velnelin.pos.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.velnelin.pos.model.BankCardBean;
import com.cn.velnelin.view.util.YXH_FormatNumber;

public class MyQposService extends Service {
	private static final Handler main = new Handler(Looper.getMainLooper());
	/** The card at the reader, until a reading service takes it. */
	private static BankCardBean card;
	/** The service waiting for a card, if any. */
	private static MyQposService reading;
	private static long timeout = 60000;

	private final Runnable timeUp = () -> {
		reading = null;
		hint("刷卡器超时");
	};
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("complete".equals(intent.getStringExtra("Instruct"))) hint("交易完成");
		}
	};

	/** Swipes a stripe card: its number and the tracks as the reader decodes them. */
	public static void swipe(String pan, String track2, String track3) {
		present(pan, track2, track3, null, null, 0);
	}

	/** Inserts a chip card: its number, sequence number, track-2 equivalent and the chip's data for the issuer (hex). */
	public static void insert(String pan, String squNo, String track2, String icData) {
		present(pan, track2, "", squNo, icData, 1);
	}

	/** How long (ms) the reader waits for a card. */
	public static void setTimeout(long ms) {
		timeout = ms;
	}

	public static void reset() {
		card = null;
		timeout = 60000;
	}

	private static void present(String pan, String track2, String track3, String squNo, String icData, int fromIC) {
		BankCardBean b = new BankCardBean();
		b.setMainaccount(pan);
		b.setMixmainaccount(pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4));
		b.setSecondtrackdata(track2);
		b.setThirdtrackdata(track3);
		b.setCardSquNo(squNo);
		b.setIctrackdata(icData);
		b.setIsFromIC(fromIC);
		card = b;
		main.post(() -> {
			if (reading != null) reading.read();
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter("com.cn.actToSer"));
		hint("请刷卡或插卡，金额 " + new YXH_FormatNumber().GetAmount(YXH_AppConfig.AMOUNT) + " 元");
		reading = this;
		main.postDelayed(timeUp, timeout);
		read();
	}

	private void read() {
		if (card == null) return;
		main.removeCallbacks(timeUp);
		reading = null;
		hint("读卡成功");
		sendBroadcast(new Intent("com.cn.serSendBeanToAct").putExtra("BankCardBean", card));
		card = null;
	}

	private void hint(String text) {
		sendBroadcast(new Intent("com.cn.serToAct").putExtra("Hint", text));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		main.removeCallbacks(timeUp);
		if (reading == this) reading = null;
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
