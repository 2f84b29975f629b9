/*
 * Chooses a payment plug-in from device system properties and launches its activity by class name
 * with the order data. gotoPay asks getMiddleType for an index, then calls QdbPay or GDXPay; each
 * overload pair differs only in taking separate fields or a whole SubmitOrders. QDB launches use
 * request code 0 and GDX launches request code 1, which the calling activity's onActivityResult
 * can use to tell the two apart.
 */
package com.cn.cyderia.view.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;

import com.cn.cyderia.entities.MiddleType;
import com.cn.tradingobject.SubmitOrders;

public class PayMiddlewareManageTool {

	int middleType = MiddleType.钱袋宝中间件.ordinal();

	public void gotoPay(Activity activity, int amount, String orderno, String subject, String Notifyurl){
		
		int middleType = getMiddleType();
		
		// The case constants must equal the MiddleType ordinals that getMiddleType returns; any
		// other value launches nothing and reports nothing.
		switch (middleType) {
		case 0: // 钱袋宝中间件

			// Integer division drops the remainder: an amount of 12345 is sent as "123", while the
			// GDX branches pass 12345 unchanged.
			QdbPay(activity, "com.prilalix.qdpayplugin.QDPayPluginActivity", String.valueOf(amount/100),  orderno, subject, Notifyurl);
			
			break;

		case 1: // 高德讯中间件

			// Case 2 reaches a different activity class than case 1 but passes identical extras.
			GDXPay(activity, "com.cn.velnelin.pos.activity.VerifyOrderActivity", String.valueOf(amount), orderno);

			break;
			
		case 2: // 高德讯音频头中间件
			GDXPay(activity, "com.cn.velnelin.activity.VerifyOrderActivity", String.valueOf(amount), orderno);
			
			
			break;
		default:
			break;
		}
	}
	
	public void gotoPay(Activity activity, SubmitOrders mSubmitOrders){
		int middleType = getMiddleType();
		
		// Same dispatch as the field-based overload, but the whole order object is forwarded, so
		// no amount conversion happens here.
		switch (middleType) {
		case 0: // 钱袋宝中间件

			QdbPay(activity, "com.prilalix.qdpayplugin.QDPayPluginActivity", mSubmitOrders);
			
			
			break;

		case 1: // 高德讯中间件

			GDXPay(activity, "com.cn.velnelin.pos.activity.VerifyOrderActivity", mSubmitOrders);

			break;
			
		case 2: // 高德讯音频头中间件
			GDXPay(activity, "com.cn.velnelin.activity.VerifyOrderActivity", mSubmitOrders);

			
			break;
		default:
			break;
		}

	}
	
	
	// 获取 middle 类型
	public int getMiddleType() {
			
		// Either property missing or empty selects the QDB plug-in before any model check.
		String customer_model = SystemProperties.get("ro.custom.build.version");
	    String productModel = SystemProperties.get("ro.product.model");
	    
	    if (customer_model == null || customer_model.length() == 0 || productModel == null || productModel.length() == 0) {
	    	
			return MiddleType.钱袋宝中间件.ordinal(); // 钱袋宝中间件
	    	
	    }
		    
		// Model names compare case-insensitively; QDB_E11 selects the 音频头中间件 entry and only S67
		// consults the build version.
		if(productModel.equalsIgnoreCase("QDB_E11")){ // 音频头机型		
			return  MiddleType.音频头中间件.ordinal(); // 高德讯音频头中间件
		}else if(productModel.equalsIgnoreCase("S67")){

			return  DifferenS67VersionEx(customer_model);  //   S67
		}else {
			
			return MiddleType.钱袋宝中间件.ordinal(); // 钱袋宝中间件
		}
	}

	/**
	 *  版本号最后为 F 标签时使用高德讯中间件
	 *  e.g. ZTE_S67_V2.00.14_F
	 *       ZTE_S67_V2.00.14
	 * */
	private int DifferenS67VersionEx(String data){
		
		// The value is non-empty here because getMiddleType checked it first. With the examples
		// above, "ZTE_S67_V2.00.14_F" ends in F and picks GDX, while "ZTE_S67_V2.00.14" ends in 4
		// and picks QDB.
		String value = data.substring(data.length()-1);
		
		if (value.equalsIgnoreCase("F")) {
			
			return MiddleType.高德讯中间件.ordinal(); // 高德讯中间件
		}
		return MiddleType.钱袋宝中间件.ordinal(); // 钱袋宝中间件
		
	}

	// 如果是 string   zte_s67_v2.04.13 
	private int DifferenS67Version(String data) {

		int value = 0;
		// Only versions strictly above 2.04 pick GDX; a version equal to 2.04 picks QDB.
		double AppVersion = 2.04; // 客户版本
		// 按_分割
		String[] datas = data.split("_");
		if (datas == null || datas.length == 0) {

			return MiddleType.钱袋宝中间件.ordinal(); // 返回 钱袋宝中间件
		}

		if ( datas[0].equalsIgnoreCase("S67"))  // 字符串类
		{
			// datas[2] needs at least three underscore-separated parts: "S67_x_V2.1" yields
			// "V2.1", then 2.1, which is above 2.04 and picks GDX.
			String num = getNumber(datas[2]);
			if (Double.parseDouble(num) > AppVersion) {

				value = MiddleType.高德讯中间件.ordinal();
			} else {
				value = MiddleType.钱袋宝中间件.ordinal(); // 返回 钱袋宝中间件
			}

		}
		else {
			value = MiddleType.钱袋宝中间件.ordinal(); // 返回 钱袋宝中间件
		}

		return value;
	}

	
	/**
	 * Keeps digits and dots in their original order and drops everything else, so "V2.05" gives
	 * "2.05" and a string with neither gives an empty string.
	 */
	private String getNumber(String data){
		
		char[] s = data.toCharArray();
		
		String result = "";
		
		for (int i = 0; i < s.length; i++) {
			
			if ("0123456789.".indexOf(s[i] + "") != -1) {
				
				result  += s[i];
				
			}
			
		}
		
		return result;
		
	}

	/**
	 * 启动QDBank支付
	 */
	public void QdbPay(Activity activity, String className, SubmitOrders mSubmitOrders) {

		// setClassName with a Context resolves the class inside this app's own package, so the
		// named activity must be declared in this app.
		Intent intent = new Intent();
		intent.setClassName(activity, className);

		String appSign = "YOUR_APP_SIGN"; // 开发者身份标识
																	// 必传
		String appOrderid = mSubmitOrders.getOrderno(); // 商户订单号 必传
		String payMoney = (mSubmitOrders.getAmount()) / 100 + ""; // 测试商品金额，单位：元

		// 模拟用户展示提示信息
		String displayInfo = "{title:\"业务类型\",content:\"手机充值\"},"
				+ "{title:\"金额\",content:\"50.00\"}";

		String addInfo = "附加信息"; // 商家附加信息，原样返回
		String payeeNo = "10000010007"; // 商家钱袋帐号
		String payeeName = "测试商户"; // 商家姓名
		String payeePhone = "payeePhone001"; // 商家电话号码
		String payeeEmail = ""; // 商家邮箱
		String payeeSign = "10000"; // 商家注册时得到的身份识别码
		String payerNo = "payerNodemo"; // 付款帐号--非空表示指定付款人,
											// isInputMoney为false时payerNo和payerPhone二传一必传
		String payerName = ""; // 付款人帐户姓名
		String payerPhone = "payerPhone001"; // 付款人电话号码--不非空表示指定付款人
		String payerEmail = ""; // 付款人邮箱
		String payerSign = ""; // 付款人注册时得到的身份识别码--客户端不传
		// With isInputMoney false the amount is fixed by payMoney, and per the payerNo comment one
		// of payerNo or payerPhone must be sent; both are filled here.
		boolean isInputMoney = false; // 是否输入金额获取输入的金额---主要用于充值
		String rightBtn = "辅助工具"; // 顶部右边按钮信息
		String leftBtn = " 账　户"; // 顶部左边按钮信息
		// backUrl is placed inside quotes, so a null notify URL appears as the text null in
		// quotes.
		String backUrl = mSubmitOrders.getQdbnotifyurl(); // 成功后返回的地址--商家地址--非必传
		String paytype = mSubmitOrders.getSubject(); // 支付类型，此处请写前面加密后的串
		String maxMoney = "100000000.00"; // 输入金额时的最大金额
		String bankCardUnavailableMsg = "该银行卡不可使用";// 当用户绑定的银行卡不可使用时提示用户的信息
		String moneyTooMuchMsg = "金额太大";// 输入金额最大超过限制时提示用户的信息
		// 12 is 4 + 8, the last two types the comment lists; since isInputMoney is false, that
		// comment says the flag is not applied.
		int flag = 12; // 支付类型标识，1（仅钱宝支付），2（仅银行卡支付），4（第三方支付），8（钱宝卡），仅在isInputMoney为真时有效，如果是组合（各种类型之间可以用加号连接），表示只允许从此处面具指定的支付类型中选择
																// 1+2+4+8
		String eqNumberUnavailableMsg = "该小精灵不可使用";// 当输入的小精灵为不可用小精灵时提示用户的信息

		// The request is assembled by concatenation with no escaping, so field values must not
		// contain double quotes or backslashes; appOrderid, payMoney and paytype go in unquoted
		// and must already be valid JSON values.
		String arg = "" + "{\"appSign\":\"" + appSign + "\"," + "\"appOrderid\":"
				+ appOrderid + "," + "\"payMoney\":" + payMoney + " ," // 钱宝支付金额单位为：元
				+ "\"displayInfo\":[" + displayInfo + "],"
				+ "\"addInfo\":\""
				+ addInfo
				+ "\","
				+ "\"payeeNo\":\""
				+ payeeNo
				+ "\","
				+ "\"payeeName\":\""
				+ payeeName
				+ "\","
				+ "\"payeePhone\":\""
				+ payeePhone
				+ "\","
				+ "\"payeeEmail\":\""
				+ payeeEmail
				+ "\","
				+ "\"payeeSign\":\""
				+ payeeSign
				+ "\","
				+ "\"payerNo\":\""
				+ payerNo
				+ "\","
				+ "\"payerName\":\""
				+ payerName
				+ "\","
				+ "\"payerPhone\":\""
				+ payerPhone
				+ "\","
				+ "\"payerEmail\":\""
				+ payerEmail
				+ "\","
				+ "\"payerSign\":\""
				+ payerSign
				+ "\","
				+ "\"isInputMoney\":"
				+ isInputMoney
				+ ","
				+ "\"navBtns\":" + "{\"rightBtn\":\"" + rightBtn + "\","
				+ "\"leftBtn\":\"" + leftBtn + "\"}," + "\"backUrl\":\""
				+ backUrl + "\"," + "\"paytype\":" + paytype + ","
				+ "\"maxMoney\":\"" + maxMoney + "\","
				+ "\"bankCardUnavailableMsg\":\"" + bankCardUnavailableMsg
				+ "\"," + "\"moneyTooMuchMsg\":\"" + moneyTooMuchMsg + "\","
				+ "\"flag\":" + flag
				+ "," + "\"eqNumberUnavailableMsg\":\""
				+ eqNumberUnavailableMsg + "\"" + "}";

		// The outer wrapper uses unquoted keys, so the receiving plug-in must accept that relaxed
		// syntax rather than strict JSON.
		String requestStr = "{" + "action:\"qd_pay\"," + "reqParam:" + arg
				+ "}";
		intent.putExtra("request", requestStr);
		activity.startActivityForResult(intent, 0);

	}

	public void QdbPay(Activity activity, String className, String amount, String Orderno, String Subject, String Notifyurl) {

		// Builds the same request as the SubmitOrders overload, but amount, order number, subject
		// and callback URL arrive as strings and are placed in unchanged.
		Intent intent = new Intent();
		intent.setClassName(activity, className);

		String appSign = "YOUR_APP_SIGN"; // 开发者身份标识
																	// 必传
		String appOrderid = Orderno; // 商户订单号 必传
		String payMoney = amount; // 测试商品金额，单位：元

		// 模拟用户展示提示信息
		String displayInfo = "{title:\"业务类型\",content:\"手机充值\"},"
				+ "{title:\"金额\",content:\"50.00\"}";

		String addInfo = "附加信息"; // 商家附加信息，原样返回
		String payeeNo = "10000010007"; // 商家钱袋帐号
		String payeeName = "测试商户"; // 商家姓名
		String payeePhone = "payeePhone001"; // 商家电话号码
		String payeeEmail = ""; // 商家邮箱
		String payeeSign = "10000"; // 商家注册时得到的身份识别码
		String payerNo = "payerNodemo"; // 付款帐号--非空表示指定付款人,
											// isInputMoney为false时payerNo和payerPhone二传一必传
		String payerName = ""; // 付款人帐户姓名
		String payerPhone = "payerPhone001"; // 付款人电话号码--不非空表示指定付款人
		String payerEmail = ""; // 付款人邮箱
		String payerSign = ""; // 付款人注册时得到的身份识别码--客户端不传
		boolean isInputMoney = false; // 是否输入金额获取输入的金额---主要用于充值
		String rightBtn = "辅助工具"; // 顶部右边按钮信息
		String leftBtn = " 账　户"; // 顶部左边按钮信息
		String backUrl = Notifyurl; // 成功后返回的地址--商家地址--非必传
		String paytype = Subject; // 支付类型，此处请写前面加密后的串
		String maxMoney = "100000000.00"; // 输入金额时的最大金额
		String bankCardUnavailableMsg = "该银行卡不可使用";// 当用户绑定的银行卡不可使用时提示用户的信息
		String moneyTooMuchMsg = "金额太大";// 输入金额最大超过限制时提示用户的信息
		int flag = 12; // 支付类型标识，1（仅钱宝支付），2（仅银行卡支付），4（第三方支付），8（钱宝卡），仅在isInputMoney为真时有效，如果是组合（各种类型之间可以用加号连接），表示只允许从此处面具指定的支付类型中选择
																// 1+2+4+8
		String eqNumberUnavailableMsg = "该小精灵不可使用";// 当输入的小精灵为不可用小精灵时提示用户的信息

		String arg = "" + "{\"appSign\":\"" + appSign + "\"," + "\"appOrderid\":"
				+ appOrderid + "," + "\"payMoney\":" + payMoney + "," // 钱宝支付金额单位为：元
				+ "\"displayInfo\":[" + displayInfo + "],"
				+ "\"addInfo\":\""
				+ addInfo
				+ "\","
				+ "\"payeeNo\":\""
				+ payeeNo
				+ "\","
				+ "\"payeeName\":\""
				+ payeeName
				+ "\","
				+ "\"payeePhone\":\""
				+ payeePhone
				+ "\","
				+ "\"payeeEmail\":\""
				+ payeeEmail
				+ "\","
				+ "\"payeeSign\":\""
				+ payeeSign
				+ "\","
				+ "\"payerNo\":\""
				+ payerNo
				+ "\","
				+ "\"payerName\":\""
				+ payerName
				+ "\","
				+ "\"payerPhone\":\""
				+ payerPhone
				+ "\","
				+ "\"payerEmail\":\""
				+ payerEmail
				+ "\","
				+ "\"payerSign\":\""
				+ payerSign
				+ "\","
				+ "\"isInputMoney\":"
				+ isInputMoney
				+ ","
				+ "\"navBtns\":" + "{\"rightBtn\":\"" + rightBtn + "\","
				+ "\"leftBtn\":\"" + leftBtn + "\"}," + "\"backUrl\":\""
				+ backUrl + "\"," + "\"paytype\":" + paytype + ","
				+ "\"maxMoney\":\"" + maxMoney + "\","
				+ "\"bankCardUnavailableMsg\":\"" + bankCardUnavailableMsg
				+ "\"," + "\"moneyTooMuchMsg\":\"" + moneyTooMuchMsg + "\","
				+ "\"flag\":" + flag
				+ "," + "\"eqNumberUnavailableMsg\":\""
				+ eqNumberUnavailableMsg + "\"" + "}";

		String requestStr = "{" + "action:\"qd_pay\"," + "reqParam:" + arg
				+ "}";
		intent.putExtra("request", requestStr);
		activity.startActivityForResult(intent, 0);

	}

	/**
	 * 高德讯充值
	 * 
	 * @param orderno
	 *            订单号
	 * @param amount
	 *            金额
	 */
	public void GDXPay(Activity activity, String className, String amount,
			String orderno) {
		// The order travels as separate string extras, plus the debug flag read from YXH_AppConfig
		// at call time.
		Bundle b = new Bundle();
		b.putString("Orderno", orderno);
		b.putString("Amount", amount);
		b.putBoolean("IsDebug", YXH_AppConfig.IsDebug);
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 1);

	}

	/**
	 * 高德讯充值
	 * 
	 * @param mSubmitOrders
	 *            订单
	 */
	public void GDXPay(Activity activity, String className,
			SubmitOrders mSubmitOrders) {
		Bundle b = new Bundle();
		// The whole order goes under one key; putSerializable requires SubmitOrders to implement
		// Serializable.
		b.putSerializable("SubmitOrders", mSubmitOrders);
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 1);

	}

}
