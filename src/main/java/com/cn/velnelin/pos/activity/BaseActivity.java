/*
 * Base activity that listens for broadcasts from a card-reader service and binds to that service,
 * passing received hint text and card data to subclass callbacks. onStart registers the receiver
 * and binds once, guarded by a flag, and onDestroy unregisters and unbinds.
 */
package com.cn.velnelin.pos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn.velnelin.pos.model.BankCardBean;
import com.cn.velnelin.view.util.TRACE;

public abstract class BaseActivity extends Activity {
	
	private BroadcastReceiver receiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A hint broadcast carries a string under "Hint"; the bean broadcast carries a
			// serialized BankCardBean; any other action is ignored.
			if ("com.cn.serToAct".equals(intent.getAction())) {
				String msg=intent.getStringExtra("Hint");
				getHintMsg(msg);
			}else if("com.cn.serSendBeanToAct".equals(intent.getAction())){
				BankCardBean bankCardBean=(BankCardBean) intent.getSerializableExtra("BankCardBean");
				getBankCardBean(bankCardBean);
			}
		}
	};
	
	/**
	 * Set on the first onStart so later starts don't register or bind again.
	 */
	private boolean registered;
	
	ServiceConnection connection=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		       connection =null;
		       TRACE.d("  MyQposService onServiceDisconnected");
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};
	
	protected void onStart() {
		super.onStart();
		if (registered) {
			return;
		}
		registered = true;
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.cn.actToSer");
		intentFilter.addAction("com.cn.serToAct");
		intentFilter.addAction("com.cn.serSendBeanToAct");
		// Only broadcasters holding this permission reach the receiver.
		registerReceiver(receiver, intentFilter, "com.cn.cyderia.activity.permission.CARD_READER", null);
		Intent serviceIntent=new Intent("com.cn.velnelin.pos.service.MyQposService");
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(serviceIntent, connection, BIND_AUTO_CREATE);
	};
	
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unbindService(connection);
	};
	
	public abstract void getHintMsg(String msg);
	public abstract void getBankCardBean(BankCardBean bankCardBean);
}
