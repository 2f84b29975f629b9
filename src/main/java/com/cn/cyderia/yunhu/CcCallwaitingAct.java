/*
 * Shows a waiting screen while a call-back request for the number in the "callNumber" extra runs
 * on a worker thread, and closes itself when a countdown ends. onCreate reads the target number
 * and the user's phone and builds the header and a 12-second countdown in init. It then starts
 * CallThread. Worker threads store server text in fields (jsonMsg, balanceJson) and then post a
 * message code to mHandler. mHandler runs on the main thread and shows a toast, closes the screen
 * or updates the balance held in CcDialActivity.
 */
package com.cn.cyderia.yunhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;

/**
 * 回拨等待界面
 */
public class CcCallwaitingAct extends Activity implements OnClickListener 
{
	private Intent intent;
	
	/**
	 * 标题
	 */
	private ImageView backtrack;
	private ImageView btnHome;
	private Button btnRight;
	private TextView header_title;
	
	private String jsonMsg = "";
	
	private LinearLayout g_loading;
	
	private ScrollView sv_main;
	
	private TextView tv_timer;
	/**
	 * Guards against starting a second countdown; onFinish sets it back to false.
	 */
	private boolean timerIsStart = false;
	
	private String nodecode = "";
	
	private String beCalledPhone = "";
	
	private String balanceJson = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cc_callwaitinglayout);
		intent = getIntent();
		// getExtras() returns null when the starting intent has no extras, so callers must always
		// put "callNumber" on the intent.
		beCalledPhone = intent.getExtras().getString("callNumber");		
		nodecode = User.getUserPhone();
		// init runs after beCalledPhone is read because the header text is built from it.
		init();
		new CallThread().start();	
	}
	
	private void init() 
	{
		/**
		 * 标题
		 */
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnHome.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(Button.GONE);
		header_title = (TextView) findViewById(R.id.yt_header_title);
		header_title.setText("呼叫" + beCalledPhone);
		
		g_loading = (LinearLayout) findViewById(R.id.g_loading);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		
		if(!timerIsStart){
			timerIsStart = true;
			// Runs for 12000 ms with 1000 ms ticks, and integer division turns the remaining time
			// into whole seconds; a tick with 11999 ms left shows "11秒". When it ends, the label
			// shows "完" and the activity finishes whatever the call result was.
			new CountDownTimer(12000, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					tv_timer.setText(millisUntilFinished / 1000+"秒");
				}
				
				@Override
				public void onFinish() {
					tv_timer.setText("完");
					timerIsStart = false;
					CcCallwaitingAct.this.finish();
				}
			}.start();
		}
	}
	
	/**
	 * Waits 3 seconds before closing so the failure toast posted just before is seen; the tick
	 * callback does nothing.
	 */
	private void waitingOut()
	{
		new CountDownTimer(3000, 1000) {				
			@Override
			public void onTick(long millisUntilFinished) {
			}			
			@Override
			public void onFinish() {
				CcCallwaitingAct.this.finish();
			}
		}.start();
	}
	
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage can touch
	 * views. Codes 101 and 201 are network failures, 1002 is a server-side failure, and 2001 means
	 * balance JSON is ready; other codes fall to default and do nothing.
	 */
	Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 101:
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 201:
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
				//操作失败
			case 1002:
				// jsonMsg was assigned by CallThread before it sent 1002, so the server's message
				// is shown.
				Toast.makeText(getApplicationContext(), jsonMsg, Toast.LENGTH_SHORT).show();
				waitingOut();
				break;
				//余额查询成功
			case 2001:
				CcBalanceInquiryJsonParse ccBalanceInquiryJsonParse= new CcBalanceInquiryJsonParse();
				// balanceJson is set by BalanceInquiryThread before it sends 2001.
				boolean isSuccess = ccBalanceInquiryJsonParse.jsonParse(balanceJson);
				if (isSuccess) {
					//赋值全局的余额
					CcDialActivity.balance = ccBalanceInquiryJsonParse.getBalance();
					// The loading view is hidden in both branches; only a successful parse updates
					// the static balance.
					g_loading.setVisibility(View.INVISIBLE);	
				}else{
					g_loading.setVisibility(View.INVISIBLE);	
				}
				break;
			default:
				break;
			}
		}
	};  
	@Override
	public void onClick(View v) 
	{
		// Only the home icon registers this listener, so other ids never arrive here.
		switch(v.getId()){
		case R.id.yt_home:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 回拨业务逻辑
	 */
	class CallThread extends Thread{

		@Override
		public void run() {
			super.run();
			CcCallBackBusiness ccCallBackBusiness = new CcCallBackBusiness();
			
			// callBack does blocking network work, which is why it runs on this thread; true means
			// the request completed, and the reply is then parsed.
			boolean callSuccess = ccCallBackBusiness.callBack(CcCallwaitingAct.this, nodecode, beCalledPhone);
			if(callSuccess){
				CcCallBackJsonParse ccCallBackJsonParse = new CcCallBackJsonParse();
				boolean parseIsSuccess = ccCallBackJsonParse.jsonParse(ccCallBackBusiness.getJson());
				if(parseIsSuccess){
					// The message is stored before the handler message is sent so the main thread
					// reads the new value.
					jsonMsg = ccCallBackJsonParse.getMsg();
					mHandler.sendEmptyMessage(1001);
				}else{
					jsonMsg = ccCallBackJsonParse.getMsg();
					mHandler.sendEmptyMessage(1002);
				}
			}else{
				mHandler.sendEmptyMessage(101);
			}
		}
		
	}
	
	/**
	 * 余额查询业务逻辑
	 */
	class BalanceInquiryThread extends Thread{
		
		public void run() {
			super.run();
			CcBalanceInquiryBusiness ccBalanceInquiryBusiness = new CcBalanceInquiryBusiness();
			
			// Queries the balance for the logged-in user's phone, not the called number.
			boolean balanceSuccess = ccBalanceInquiryBusiness.inquiry(CcCallwaitingAct.this,User.getUserPhone());
			if(balanceSuccess){
				balanceJson = ccBalanceInquiryBusiness.getJson();
				mHandler.sendEmptyMessage(2001);
			}else{
				mHandler.sendEmptyMessage(201);
			}
		}		
	}
}
