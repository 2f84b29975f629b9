/*
 * Installs itself as the process-wide default handler for uncaught exceptions, turns the crash
 * stack trace into text, logs it, reports a result through the main activity and then kills the
 * process. The static UCE_ fields hold a payment result that callers stage with setUCE_info before
 * a crash can happen. That staged code decides whether the pay result or the error text is sent.
 * init must run before crashes are routed here.
 */
package com.prilalix.qdpayplugin.tools;

import android.content.Context;
import android.util.Log;

import com.prilalix.qdpayplugin.QDPayPluginActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

public class QDUEHandler implements UncaughtExceptionHandler {

	/**
	 * Creates the shared instance on first call and returns that same one afterwards.
	 */
	public static QDUEHandler getInstance() {
		if (instance == null) {
			instance = new QDUEHandler();
		}
		return instance;
	}

	private static QDUEHandler instance;
	private UncaughtExceptionHandler mDefaultHandler;
	public Context context;

	public void init(Context context) {
		this.context = context;
		// The previous default is read before it is replaced and kept in mDefaultHandler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintStream printStream = null;
		ByteArrayOutputStream baos = null;
		String info = null;
		try {
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			// The trace is printed into an in-memory buffer and then decoded with the platform
			// default charset.
			ex.printStackTrace(printStream);
			byte[] data = baos.toByteArray();
			info = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (printStream != null) {
					printStream.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// info is still null here if capturing the trace threw.
		Constants.logleo(info);
    	Log.e("ERROR",info);
		// Codes -2, -1 and 1 send the staged payment result. Any other code, including the initial
		// -4 when setUCE_info was never called, sends the stack trace text instead.
		switch(UCE_CODE){
		case -2:
		case -1:
		case 1:
			// The float amount becomes text by concatenation, so 6f is sent as "6.0".
			QDPayPluginActivity.mainActivity.sendPayResult(UCE_CODE, UCE_RESMSG,UCE_PAYMONEY+"", UCE_APPORDERID);
			break;
		default:
			QDPayPluginActivity.mainActivity.sendErrorResult(UCE_CODE,info);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int UCE_CODE = -4;//处理异常传值 异常处理结束时的返回码
	public static String UCE_RESMSG = "";//处理异常传值 异常处理结束时的返回码描述
	public static float UCE_PAYMONEY = 0;//处理异常传值 异常处理结束时的支付金额
	public static String UCE_APPORDERID = "";//处理异常传值 异常处理结束时的订单号
	/**
	 * Each call overwrites all four values, and the last call before a crash is what gets
	 * reported.
	 */
	public static void setUCE_info(int rescode,String resmsg,float payMoney,String appOrderid){
		QDUEHandler.UCE_CODE = rescode;
		QDUEHandler.UCE_RESMSG = resmsg;
		QDUEHandler.UCE_PAYMONEY = payMoney;
		QDUEHandler.UCE_APPORDERID = appOrderid;
	}
}
