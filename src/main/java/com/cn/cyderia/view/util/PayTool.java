/*
 * Builds payment requests, hands them to a payment Activity named by class path, and chooses a
 * payment channel from a remote flag set. The YxhPay overloads put the order into one JSON-like
 * string under the "OrderDetail" extra. QdbPay wraps its own string under "request", and
 * YxhPayUpgradeVersion passes the order number and amount as separate extras. Each starts the
 * Activity for a result, so the caller's onActivityResult receives the outcome. GetPayerType asks
 * GetTDType, which fetches and parses the channel flags over the network, then tests the caller's
 * bit against them.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.cyderia.entities.PayerType;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class PayTool {
	/**
	 * 银行钱支付
	 * @param activity       激活的activity
	 * @param class_path     支付的activity
	 * @param amount         支付金额
	 * @param BusinessType   业务类型
	 * @param Orderno        订单编号
	 * @param Subject        订单详情
	 * @param Deathline      超时时间
	 * @param Notifyurl      (异步通知地址)
	 */
	public  static void YxhPay(Activity activity, String class_path, int amount, String BusinessType, String Orderno,
                               String Subject,String Deathline,String Notifyurl){
		// Amount is sent in hundredths: amount 50 becomes 5000. BusinessType goes in without
		// quotes, so it must already be a JSON literal such as a number. The quoted values must
		// not contain double quotes, since nothing is escaped.
		String arg= 
				"{\"Merid\":0,"
				+"\"Amount\":"+amount*100+","
				+"\"BusinessType\":"+BusinessType+","
				+"\"Orderno\":\""+Orderno+"\","
				+"\"Apkcert\":\"YOUR_APK_CERT\","
				+"\"Subject\":\""+Subject+"\","
				+"\"Notifyurl\":\""+Notifyurl+"\","
				+"\"Privatevalue\":\"private\","
				+"\"Charset\":\"utf-8\","
				+"\"Key\":\"0\","
				+"\"Deathline\":\""+Deathline+"\","
				+"\"IsDeBug\":\""+YXH_AppConfig.IsDebug+"\""
				+"}";
		Bundle b = new Bundle();
		// 传递 orderDetail 给 yxh 支付
		b.putString("OrderDetail", arg);
		Intent intent = new Intent();
		intent.setClassName(activity, class_path);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 银行钱支付
	 *
	 * @param activity       激活的activity
	 * @param class_path     支付的activity
	 * @param amount         支付金额
	 * @param BusinessType   业务类型
	 * @param Orderno        订单编号
	 * @param Subject        订单详情
	 * @param Deathline      超时时间
	 * @param Notifyurl      (异步通知地址)
	 */
	public  static void YxhPay(Activity activity, String class_path, Double amount, String BusinessType, String Orderno,
                               String Subject, String Deathline, String Notifyurl){
		// amount*100.0 is a double, so concatenation prints a decimal part: 12.5 becomes 1250.0. A
		// null amount throws NullPointerException on unboxing before any Intent is built.
		String arg=
				"{\"Merid\":0,"
						+"\"Amount\":"+amount*100.0+","
						+"\"BusinessType\":"+BusinessType+","
						+"\"Orderno\":\""+Orderno+"\","
						+"\"Apkcert\":\"YOUR_APK_CERT\","
						+"\"Subject\":\""+Subject+"\","
						+"\"Notifyurl\":\""+Notifyurl+"\","
						+"\"Privatevalue\":\"private\","
						+"\"Charset\":\"utf-8\","
						+"\"Key\":\"0\","
						+"\"Deathline\":\""+Deathline+"\","
						+"\"IsDeBug\":\""+YXH_AppConfig.IsDebug+"\""
						+"}";
		Bundle b = new Bundle();
		// 传递 orderDetail 给 yxh 支付
		b.putString("OrderDetail", arg);
		Intent intent = new Intent();
		intent.setClassName(activity, class_path);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 *   钱袋宝支付
	 * @param activity
	 * @param class_path  支付跳转的activity
	 * @param amount      支付金额
	 * @param Orderno     业务订单号
	 * @param Subject     业务实际类型
	 * @param Notifyurl   api接收通知回调地址
	 */
	public static  void QdbPay(Activity activity,String class_path,String amount,String Orderno,String Subject,String Notifyurl){
		Intent in_qb = new Intent();
		in_qb.setClassName(activity,class_path);
		// Only Orderno, amount, Notifyurl and Subject vary; every other field is fixed text.
		// Orderno, amount and Subject go in unquoted, so each must be a literal the receiver can
		// parse, e.g. amount "50.00" gives payMoney:50.00.
		String  arg = "{\"appSign\":\"YOUR_APP_SIGN\",\"appOrderid\":"+Orderno+",\"payMoney\":"+amount+",\"displayInfo\":[{title:\"业务类型\",content:\"手机充值\"},{title:\"金额\",content:\"50.00\"}],\"addInfo\":\"附加信息\",\"payeeNo\":\"10000010007\",\"payeeName\":\"张三\",\"payeePhone\":\"payeePhone001\",\"payeeEmail\":\"\",\"payeeSign\":\"10000\",\"payerNo\":\"payerNodemo\",\"payerName\":\"\",\"payerPhone\":\"payerPhone001\",\"payerEmail\":\"\",\"payerSign\":\"\",\"isInputMoney\":false,\"navBtns\":{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账　户\"},\"backUrl\":\""+Notifyurl+"\",\"paytype\":"+Subject+",\"maxMoney\":\"100000000.00\",\"bankCardUnavailableMsg\":\"该银行卡不可使用\",\"moneyTooMuchMsg\":\"金额太大\",\"flag\":12,\"eqNumberUnavailableMsg\":\"该小精灵不可使用\"}";
		String  request = "{action:\"qd_pay\",reqParam:"+arg+"}";
		in_qb.putExtra("request", request);
		// Request code 0 is shared with YxhPayUpgradeVersion, so one onActivityResult cannot tell
		// these two results apart by code alone.
		activity.startActivityForResult(in_qb, 0);


	}

	/**
	 * @param activity
	 * @param class_path   跳转的Activity
	 * @param amount
	 * @param Orderno       订单编号
	 */
	public static void YxhPayUpgradeVersion(Activity activity, String class_path, Double amount,
                                            String Orderno){
		// The amount is passed unscaled; a null amount throws NullPointerException when unboxed
		// for putDouble.
		Bundle b = new Bundle();
		b.putString("Orderno", Orderno);
		b.putDouble("Amount",amount);
		Intent intent = new Intent();
		intent.setClassName(activity, class_path);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 0);
	}

	// 智能识别通道
	private static int GetTDType() {
		// Falls back to allPay (511, all flags set) on an empty response, an unsuccessful reply or
		// any exception, so on failure any payer made from SelectPayNumber flags passes the test
		// in GetPayerType.
		int type = SelectPayNumber.allPay;
		try {
			URL url = new URL(YXH_AppConfig.getTongdaoUrl());
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(in);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			String result = EncodingUtils.getString(baf.toByteArray(),
					"Utf-8");
			if (result == null || result.length() == 0) {
				return type;
			}
			JSONObject jsonObj = new JSONObject(result);
			// getBoolean and getInt throw JSONException when a key is missing or has the wrong
			// type, and the catch turns that into the fallback.
			if (!jsonObj.getBoolean("issuccess")) {
				return type;
			}
			return jsonObj.getInt("tid");
		} catch (Exception e) {
			e.printStackTrace();
			return type;
		}
	}

	public static int GetPayerType(int payer) {

		int tdType = GetTDType();

		// payer must be wholly contained in the channel flags. With tdType 511 and payer 8, 511 &
		// 8 = 8, so 安子通道 is chosen. With tdType 3 and payer 4, 3 & 4 = 0, so 钱袋宝通道 is chosen. A
		// payer of 0 always matches.
		if ((tdType & payer) == payer) {

			return PayerType.安子通道.ordinal();

		} else {

			return PayerType.钱袋宝通道.ordinal();
		}
	}

}
