/*
 * Static helpers for a payment plugin: they turn the host's JSON request into a bean for each
 * action, build the label and value rows a payment screen shows, read and write device, key and
 * payee tables through DbAdapter, and supply small formatting, checking and device-info utilities.
 * parseReq2Bean is the entry point. It stores a numeric request type (601 to 611) and the matching
 * bean on QDPayPluginApp.app, and getGeneralDisplayContents later switches on that same type to
 * pick which bean to render. Most parsers also call parseJson2QDApp, which fills shared limits,
 * lists and visibility flags on the app object. Many public static fields are shared state written
 * by the parsers, so they hold the values of the last request parsed. The database helpers reach
 * the adapter through QDPayPluginActivity.mainActivity, so that static must be set before they
 * run.
 */
package com.prilalix.qdpayplugin.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientBankCardNumberBean;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBeanV2;
import com.prilalix.qdpayplugin.api.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.api.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
	
	/**
	 * Gates every logging helper below; set to false, logleo, logdada, logwqs, d and log print
	 * nothing.
	 */
	private static final boolean show = true;
	/**
	 * Action names matched against the request's "action" field in parseReq2Bean; QUERY,
	 * SKYDOWNLOAD and PAY are compared case-sensitively, the rest ignoring case.
	 */
	public final static String QUERY = "qd_query";
	public final static String SKYDOWNLOAD = "qd_skydownload";
	public final static String PAY = "qd_pay";
	public static final String TRANSFERV2 = "qd_transferv2";
	public static final String TRANSFER = "qd_transfer";
	public static final String REPAYMENTV2 = "qd_repaymentv2";
	public static final String REPAYMENT = "qd_repayment";
	public static final String DEVICENUMBER = "qd_devicenumber";
	public static final String BANKCARDNUMBER = "qd_getCardNoAndEQDeviceNo";
	public static final String TRANSACTIONQUERY = "TRANSACTIONQUERY";
	public static final String REALNAMEAUTHEN = "REALNAMEAUTHEN";
	public static String MobileNumber = "";//手机号码
	/**
	 * Driver version numbers findTypeFromDB accepts for a device whose drivertype is "t" (this
	 * list) or "o" (the next list).
	 */
	private static int[] adxDriverVersionListT = {26};
	private static int[] adxDriverVersionListO = {13};
	/**
	 * Written by findTypeFromDB with the matched driver version, or -1 when nothing matched.
	 */
	public static int adxTypeId = -1;
	/**
	 * Overwritten by getLocationStr each time a location string is built.
	 */
	public static String Latitude = "";
	public static String Longitude = "";
	public static String Address = "";
	public static int isCamera = 0;
	public static String md5pass = "YOUR_MD5_KEY";
	public static String bussOrder = "10000010007";
	public static String bussName = "个人版";
	/**
	 * Order id of the last consume or V2 repayment request parsed; other request types leave it as
	 * it was.
	 */
	public static String merchant_serial_number = "";
	public static String plugin_version = "1";
	public static String MobileType = "android";
	public static String MobileVersion = "4.0";
	public static int IsSale = 0;
	public static String[] resultGroup1 = null;
	/**
	 * Filled from the consume request's "paytype" key and its camel-case "backUrl" key; other
	 * request types do not touch them.
	 */
	public static String saleType="";
	public static String saleBackUrl=""; 
	/**
	 * Raw text of the consume request's payMoney, kept as given rather than reformatted.
	 */
	public static String payMoney= "";
	public static String IP="";
	/**
	 * UserForID comes from the request's payerSign and AccessCredentials from its payerEmail,
	 * always in the consume parser and in the query parser only when those keys exist.
	 */
	public static String UserForID = "";
	public static String AccessCredentials = "";

	public static String[] resultTransferGroup = null;
	public static String[] resultRepaymentGroup = null;

	public static String[] transferGroup = new String[10];
	public static String[] repementGroup = new String[10];

	public static final int UN_KNOW = -2;
	public static final int ON_FAIL = -1;
	public static final int ON_CANCEL = 0;
	public static final int SUCCESS = 1;
	public static final int TYPESIZE = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_LEFT = 3;
	public static final int ALIGN_RIGHT = 5;

	/**
	 * The log helpers differ only in tag and level; logleo also prefixes "-->".
	 */
	public static void logleo(String string) {
		if (show) {
			Log.i("leo", "-->" + string);
		}
	}
	
	public static void logdada(String string) {
		if (show) {
			Log.e("dada", string);
		}
	}

	public static void logwqs(String string) {
		if (show) {
			Log.i("wqs", string);
		}
	}
	
	public static void d(String tag, String msg) {
		if (show) {
			Log.i(tag, msg);
		}
	}

	public static void log(String string) {
		if (show) {
			Log.i("System.out", string);
		}
	}
	
	/**
	 * Expects an outer object holding a string "action" and a string "reqParam" whose text is
	 * itself JSON, so reqParam is parsed a second time. appSign is stored on the app before
	 * dispatch. Each branch sets the type code before calling its parser, so if the parser throws,
	 * the new type is already recorded but its bean setter is never reached.
	 */
	public static void parseReq2Bean(String jsonStr) throws JSONException,IllegalArgumentException{
		JSONObject jobj = new JSONObject(jsonStr);
		String action = jobj.getString("action");
		//取得请求类型，判断这是支付类还是查询类
		String reqParm = jobj.getString("reqParam");
		//将请求类型的json数据进行解析，成为Bean类
		String appSign = new JSONObject(reqParm).getString("appSign");
		//先取得appSign，判断key值
		QDPayPluginApp.app.setAppSign(appSign);
		// Codes 601 to 609 each pair with one bean parser and setter; getGeneralDisplayContents
		// switches only on 601, 604, 605, 607 and 608.
		if (PAY.equals(action)) {
			QDPayPluginApp.app.setClientReqType(601);
			ClientConsumeBean consumeBean = parseJson2ConsumeBean(reqParm);
			QDPayPluginApp.app.setClientConsumeBean(consumeBean);
			
		} else if (QUERY.equals(action)) {
			QDPayPluginApp.app.setClientReqType(602);
			ClientQueryBean queryBean = parseJson2QueryBean(reqParm);
			
			QDPayPluginApp.app.setClientQueryBean(queryBean);
			
		}else if (SKYDOWNLOAD.equals(action)) {
			logdada("解析空中下载");
			QDPayPluginApp.app.setClientReqType(603);
			ClientSkydownloadBean skydownloadBean = parseJson2SkydownloadBean(reqParm);
			
			QDPayPluginApp.app.setClientSkydownloadBean(skydownloadBean);
			
		}else if (TRANSFER.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(604);
			ClientTransferBean clientTransferBean = parseJson2TransferBean(reqParm);
			
			QDPayPluginApp.app.setClientTransferBean(clientTransferBean);
			
		}else if (REPAYMENT.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(605);
			ClientRepaymentBean clientRepaymentBean = parseJson2RepaymentBean(reqParm);
			
			QDPayPluginApp.app.setClientRepaymentBean(clientRepaymentBean);
			
		}else if (BANKCARDNUMBER.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(606);
			ClientBankCardNumberBean clientBankCardNumberBean = parseJson2BankCardNumberBean(reqParm);
			
			QDPayPluginApp.app.setClientBankCardNumberBean(clientBankCardNumberBean);
			
		}
		else if (TRANSFERV2.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(607);
			ClientTransferBeanV2 clientTransferBean = parseJson2TransferBeanV2(reqParm);
			
			QDPayPluginApp.app.setClientTransferBeanV2(clientTransferBean);
			
		}
		
		
		else if (REPAYMENTV2.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(608);
			ClientRepaymentBeanV2 clientRepaymentBean = parseJson2RepaymentBeanV2(reqParm);
			
			QDPayPluginApp.app.setClientRepaymentBeanV2(clientRepaymentBean);
		
		}else if (DEVICENUMBER.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(609);
			ClientDeviceNumberBean clientDeviceNumberBean = parseJson2EqdevicenoBean(reqParm);
			
			QDPayPluginApp.app.setClientDeviceNumberBean(clientDeviceNumberBean);
		
		}
		else if (TRANSACTIONQUERY.equalsIgnoreCase(action)) {
			// Transaction query and real-name authentication only record their type code; no bean
			// is parsed for them.
			QDPayPluginApp.app.setClientReqType(610);
		
		}else if (REALNAMEAUTHEN.equalsIgnoreCase(action)) {
			QDPayPluginApp.app.setClientReqType(611);
		
		}
		else{
			// An unknown action sets no type code, so the request type is left untouched, and the
			// action name goes to the main activity's error handler.
			QDPayPluginActivity.mainActivity.requestError(action);
		}
	}

	/**
	 * @param jsonStr
	 *            请求参数
	 * @throws JSONException 
	 * @throws IllegalArgumentException 
	 */
	private static ClientConsumeBean parseJson2ConsumeBean(String jsonStr)
			throws JSONException,IllegalArgumentException {
		// Keys read with getString or getDouble without a guard are required: appSign, appOrderid,
		// payMoney, addInfo, payeeNo, paytype, payeeName, payeePhone, payeeEmail, payeeSign and
		// the five payer keys. Any absent one throws JSONException out through parseReq2Bean.
		ClientConsumeBean consumeBean = new ClientConsumeBean();
		
		logwqs("消费请求");
		
		JSONObject json = new JSONObject(jsonStr);
		consumeBean.setAppSign(json.getString("appSign"));//商户签名
		consumeBean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		// The static fields set along the way are written as each key is read, so a throw part-way
		// leaves the earlier ones already updated.
		merchant_serial_number=json.getString("appOrderid");
		consumeBean.setPayMoney((float) json.getDouble("payMoney"));//支付金额
		// getString on a numeric value returns its text form, so payMoney 12.5 is kept here as
		// "12.5" while the bean holds the float.
		payMoney=json.getString("payMoney");
		if(json.isNull("displayInfo")){
			consumeBean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo"); //显示字段{"title":"order",	"content":"string类型描述"}
			consumeBean.setDisplayInfo(displayInfo);
		}
		consumeBean.setAddInfo(json.getString("addInfo"));//附加信息
		String payeeNo = json.getString("payeeNo");//商户账号
		// bussOrder is assigned before the empty check, so an empty payeeNo still overwrites it
		// before the exception is thrown.
		bussOrder=json.getString("payeeNo");
		if ("".equals(payeeNo)) {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}
		consumeBean.setPayeeNo(payeeNo);
		saleType=json.getString("paytype");
		consumeBean.setPayeeName(json.getString("payeeName"));
		bussName=json.getString("payeeName");
		consumeBean.setPayeePhone(json.getString("payeePhone"));
		consumeBean.setPayeeEmail(json.getString("payeeEmail"));//商户邮箱
		String payeeSign = json.getString("payeeSign");
		if ("".equals(payeeSign)) {//如果是空，那么抛出异常//商户签名
			throw new IllegalArgumentException("argument payeeSign is empty");
		}
		consumeBean.setPayeeSign(payeeSign);
		
		consumeBean.setPayerNo(json.getString("payerNo"));
		consumeBean.setPayerName(json.getString("payerName"));
		consumeBean.setPayerPhone(json.getString("payerPhone"));
		consumeBean.setPayerEmail(json.getString("payerEmail"));
		consumeBean.setPayerSign(json.getString("payerSign"));
		AccessCredentials=json.getString("payerEmail");
		UserForID=json.getString("payerSign");
		// The camel-case "backUrl" is used when present and non-null and is the only source for
		// saleBackUrl; otherwise the lower-case "backurl" is tried, and a missing key gives an
		// empty URL.
		if(!json.isNull("backUrl")){
			try{
				consumeBean.setBackurl(json.getString("backUrl"));//通知地址
				saleBackUrl=json.getString("backUrl");
			}catch(Exception e){
				consumeBean.setBackurl("");
			}
		}else{
			try{
				consumeBean.setBackurl(json.getString("backurl"));//通知地址
			}catch(Exception e){
				consumeBean.setBackurl("");
			}
		}
		
		// Money entry is turned off only when a positive amount is given and isInputMoney is
		// false. With payMoney 0, input is always on, and short-circuiting means isInputMoney is
		// never read and may be absent. With payMoney 10 and no isInputMoney key, getBoolean
		// throws out of the parser.
		if (consumeBean.getPayMoney()>0&&!json.getBoolean("isInputMoney")) {
			consumeBean.setInputMoney(false);
		}else{
			consumeBean.setInputMoney(true);
		}
		
		// Navigation buttons come from a string holding JSON text and are kept only while money
		// entry is on; absent or malformed text gives null.
		if(consumeBean.isInputMoney()){
			try{
				JSONObject navBtns = new JSONObject(json.getString("navBtns"));
				consumeBean.setNavBtns(navBtns);//合作导航信息
			}catch(Exception e){
				consumeBean.setNavBtns(null);
			}
		}else{
			consumeBean.setNavBtns(null);
		}
		try{
			consumeBean.setShowDialog(json.getBoolean("isShowDialog"));
		}catch(Exception e){
			consumeBean.setShowDialog(false);
		}
		// card_type falls back to 0 when it is absent, null or not an integer.
		if(json.isNull("card_type")){
			consumeBean.setAlloCardtype(0);
		}else{
			try {
				consumeBean.setAlloCardtype(json.getInt("card_type"));
			} catch (Exception e) {
				consumeBean.setAlloCardtype(0);
				e.printStackTrace();
			}
		}
		// The same request text is parsed again to fill the app fields this parser shares with the
		// transfer and repayment parsers.
		parseJson2QDApp(jsonStr);
		return consumeBean;
	}

	/**
	 * @param jsonStr
	 *            请求参数
	 * @throws JSONException 
	 */
	private static ClientQueryBean parseJson2QueryBean(String jsonStr) throws JSONException {
		ClientQueryBean queryBean = new ClientQueryBean();
		logdada("jsonStr::"+jsonStr);
		// Only the merchant keys are required here. The payer keys are copied to the statics only
		// when present, and displayInfo and appVersionInfo may be absent or null, since isNull is
		// true for both.
		JSONObject json = new JSONObject(jsonStr);
		queryBean.setAppSign(json.getString("appSign"));//商户签名  
		
		if(json.isNull("appVersionInfo")){
			queryBean.setAppVersionInfo(null);
		}else{
			JSONObject appVersionInfo = json.getJSONObject("appVersionInfo");//商户当前版本信息
			queryBean.setAppVersionInfo(appVersionInfo);
		}
		queryBean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		queryBean.setAddInfo(json.getString("addInfo"));//附加信息
		queryBean.setPayeeno(json.getString("payeeNo"));//商户账号
		queryBean.setPayeename(json.getString("payeeName"));//商户名
		queryBean.setPayeephone(json.getString("payeePhone"));//商户电话
		MobileNumber= json.getString("payeePhone");//手机号码
		queryBean.setPayeeemail(json.getString("payeeEmail"));//商户邮箱
		queryBean.setPayeesign(json.getString("payeeSign"));//商户签名 
		if(json.has("payerEmail")){
			AccessCredentials=json.getString("payerEmail");
		}
		if(json.has("payerSign")){
			UserForID=json.getString("payerSign");
		}
		// Every query request overwrites bussName, while bussOrder is left alone.
		bussName=json.getString("payeeName");
		if(json.isNull("displayInfo")){
			queryBean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo"); //显示字段 {"title":"order","content":"string类型描述"} 
			queryBean.setDisplayInfo(displayInfo);
		}
		
		// The device list and its unavailable message are read here directly because this parser
		// does not call parseJson2QDApp; if they are absent, the app values are cleared to null
		// and empty.
		try{
			JSONArray eqDeviceNumberList = json.getJSONArray("eqDeviceNumberList");//可用设备列表
			QDPayPluginApp.app.setEqDeviceNumberList(eqDeviceNumberList);
		}catch(Exception e){
			QDPayPluginApp.app.setEqDeviceNumberList(null);
		}
		try{
			QDPayPluginApp.app.setEqNumberUnavailableMsg(json.getString("eqNumberUnavailableMsg"));//设备号不可用描述
		}catch(Exception e){
			QDPayPluginApp.app.setEqNumberUnavailableMsg("");
		}
		return queryBean;
	}

	
	/**
	 * @param jsonStr
	 *            请求参数
	 * @throws JSONException 
	 */
	private static ClientSkydownloadBean parseJson2SkydownloadBean(String jsonStr) throws JSONException {
		
		// Needs appSign, appOrderid, addInfo and the five payee keys. It writes no static field
		// and does not call parseJson2QDApp, so shared limits and flags keep their earlier values.
		ClientSkydownloadBean skyBean = new ClientSkydownloadBean();
		JSONObject json = new JSONObject(jsonStr);
		skyBean.setAppSign(json.getString("appSign"));
		
		if(json.isNull("appVersionInfo")){
			skyBean.setAppVersionInfo(null);
		}else{
			JSONObject appVersionInfo = json.getJSONObject("appVersionInfo");//商户当前版本信息
			skyBean.setAppVersionInfo(appVersionInfo);
		}
		
		skyBean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		skyBean.setAddInfo(json.getString("addInfo"));
		// A missing or null serialnumber falls back to a fixed default string.
		if(json.isNull("serialnumber")){
			skyBean.setSerialnumber("123456");
		}else{
			skyBean.setSerialnumber(json.getString("serialnumber"));
		}
		skyBean.setPayeeno(json.getString("payeeNo"));
		skyBean.setPayeename(json.getString("payeeName"));
		skyBean.setPayeephone(json.getString("payeePhone"));
		skyBean.setPayeeemail(json.getString("payeeEmail"));
		skyBean.setPayeesign(json.getString("payeeSign"));
		
		if(json.isNull("displayInfo")){
			skyBean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo");
			skyBean.setDisplayInfo(displayInfo);
		}
		
		return skyBean;
	}
	
	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientTransferBean parseJson2TransferBean(String jsonStr) throws JSONException, IllegalArgumentException{
		logwqs(" 转账汇款");

		ClientTransferBean bean = new ClientTransferBean();
		JSONObject json = new JSONObject(jsonStr);
		bean.setAppSign(json.getString("appSign"));//商户签名
		bean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		if(json.isNull("displayInfo")){
			bean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo"); //显示字段 {"title":"order","content":"string类型描述"} 
			bean.setDisplayInfo(displayInfo);
		}
		bean.setAddInfo(json.getString("addInfo"));//附加信息
		// payeeNo, payeeName and payeeSign must all be present and non-empty: an absent key throws
		// JSONException and an empty one IllegalArgumentException. payeeName is stored as the
		// agent name.
		String payeeNo = json.getString("payeeNo");
		if ("".equals(payeeNo)) {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}
		bean.setPayeeNo(payeeNo);//代理编号
		String payeeName = json.getString("payeeName");
		if ("".equals(payeeName)) {
			throw new IllegalArgumentException("argument payeeName is empty");
		}
		bean.setAgentName(payeeName);//代理名称
		String payeeSign = json.getString("payeeSign");
		if ("".equals(payeeSign)) {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}
		// backUrl is optional; payeeSign is checked above but stored only after this point.
		try{
			bean.setBackUrl(json.getString("backUrl"));//通知地址
		}catch(Exception e){
			bean.setBackUrl("");
		}
		bean.setPayeeSign(payeeSign);//商户签名
		parseJson2QDApp(jsonStr);
		return bean;
	}



	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientTransferBeanV2 parseJson2TransferBeanV2(String jsonStr) throws JSONException, IllegalArgumentException{
		logwqs(" 转账汇款V2");

		ClientTransferBeanV2 bean = new ClientTransferBeanV2();
		JSONObject json = new JSONObject(jsonStr);
		bean.setAppSign(json.getString("appSign"));//商户签名
		bean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		if(json.isNull("displayInfo")){
			bean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo"); //显示字段 {"title":"order","content":"string类型描述"} 
			bean.setDisplayInfo(displayInfo);
		}
		
		bean.setAddInfo(json.getString("addInfo"));//附加信息
		// In V2 the payee keys describe the agent and go to the agent fields, with the same
		// non-empty checks as the first version. The transfer recipient comes from
		// transferPayeePhone, transferPayeeName, payeeCardno and payeeBankname below.
		String agentNo = json.getString("payeeNo");
		if ("".equals(agentNo)) {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}
		bean.setAgentNo(agentNo);//代理编号
		String agentName = json.getString("payeeName");
		if ("".equals(agentName)) {
			throw new IllegalArgumentException("argument payeeName is empty");
		}
		bean.setAgentName(agentName);//代理名称
		String agentSign = json.getString("payeeSign");
		if ("".equals(agentSign)) {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}
		bean.setAgentSign(agentSign);//商户签名
		try{
			bean.setBackUrl(json.getString("backUrl"));//通知地址
		}catch(Exception e){
			bean.setBackUrl("");
		}
		// Every field from here on is optional: a missing or non-numeric amount becomes 0 and a
		// missing string becomes empty.
		try{
			bean.setTransferMoney((float) json.getDouble("transferMoney"));//转账金额
		}catch(Exception e){
			bean.setTransferMoney(0f);
		}
		try{
			bean.setPayMoney((float) json.getDouble("payMoney"));//支付金额
		}catch(Exception e){
			bean.setPayMoney(0f);
		}
		try{
			bean.setPayerPhone(json.getString("payerPhone"));//支付者手机号码
		}catch(Exception e){
			bean.setPayerPhone("");
		}
		try{
			bean.setPayeePhone(json.getString("transferPayeePhone"));//收款方手机号码
		}catch(Exception e){
			bean.setPayeePhone("");
		}
		try{
			bean.setPayeeName(json.getString("transferPayeeName"));//收款方姓名
		}catch(Exception e){
			bean.setPayeeName("");
		}
		try{
			bean.setPayeeCardno(json.getString("payeeCardno"));//收款方卡号
		}catch(Exception e){
			bean.setPayeeCardno("");
		}
		try{
			bean.setPayeeBankname(json.getString("payeeBankname"));//收款方银行卡名称
		}catch(Exception e){
			bean.setPayeeBankname("");
		}
		try{
			bean.setTransferSpeed(json.getString("transferSpeed"));//转账速度
		}catch(Exception e){
			bean.setTransferSpeed("");
		}
		try{
			bean.setPayerName(json.getString("payerName"));//姓名
		}catch(Exception e){
			bean.setPayerName("");
		}

		parseJson2QDApp(jsonStr);
		return bean;
	}





	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientRepaymentBeanV2 parseJson2RepaymentBeanV2(String jsonStr) throws JSONException, IllegalArgumentException{
		ClientRepaymentBeanV2 bean = new ClientRepaymentBeanV2();
		logwqs(" 信用卡还款V2");
		JSONObject json = new JSONObject(jsonStr);
		bean.setAppSign(json.getString("appSign"));//商户签名
		bean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		// Unlike the first repayment parser, this one records the order id in
		// merchant_serial_number and reads displayInfo.
		merchant_serial_number=json.getString("appOrderid");
		if(json.isNull("displayInfo")){
			bean.setDisplayInfo(null);
		}else{
			JSONArray displayInfo = json.getJSONArray("displayInfo"); //显示字段 {"title":"order","content":"string类型描述"} 
			bean.setDisplayInfo(displayInfo);
		}
		bean.setAddInfo(json.getString("addInfo"));//附加信息
		String agentNo = json.getString("payeeNo");
		if ("".equals(agentNo)) {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}
		bean.setAgentNo(agentNo);//代理编号
		String agentName = json.getString("payeeName");
		if ("".equals(agentName)) {
			throw new IllegalArgumentException("argument payeeName is empty");
		}
		bean.setAgentName(agentName);//代理名称
		String agentSign = json.getString("payeeSign");
		if ("".equals(agentSign)) {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}
		bean.setAgentSign(agentSign);//商户签名
		try{
			bean.setBackUrl(json.getString("backUrl"));//通知地址
		}catch(Exception e){
			bean.setBackUrl("");
		}
		
		// The remaining keys follow the same key names and defaults as parseJson2TransferBeanV2.
		try{
			bean.setTransferMoney((float) json.getDouble("transferMoney"));//转账金额
		}catch(Exception e){
			bean.setTransferMoney(0f);
		}
		
		try{
			bean.setPayMoney((float) json.getDouble("payMoney"));//付款金额
		}catch(Exception e){
			bean.setPayMoney(0f);
		}
		try{
			bean.setPayerPhone(json.getString("payerPhone"));//支付者手机号码
		}catch(Exception e){
			bean.setPayerPhone("");
		}
		try{
			bean.setPayeePhone(json.getString("transferPayeePhone"));//收款方手机号码
		}catch(Exception e){
			bean.setPayeePhone("");
		}
		try{
			bean.setPayeeName(json.getString("transferPayeeName"));//收款方姓名
		}catch(Exception e){
			bean.setPayeeName("");
		}
		try{
			bean.setPayeeCardno(json.getString("payeeCardno"));//收款方卡号
		}catch(Exception e){
			bean.setPayeeCardno("");
		}
		try{
			bean.setPayeeBankname(json.getString("payeeBankname"));//收款方银行卡名称
		}catch(Exception e){
			bean.setPayeeBankname("");
		}
		try{
			bean.setTransferSpeed(json.getString("transferSpeed"));//转账速度
		}catch(Exception e){
			bean.setTransferSpeed("");
		}
		try{
			bean.setPayerName(json.getString("payerName"));//姓名
		}catch(Exception e){
			bean.setPayerName("");
		}
			
		parseJson2QDApp(jsonStr);
		return bean;
	}





	
	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientRepaymentBean parseJson2RepaymentBean(String jsonStr) throws JSONException, IllegalArgumentException{
		ClientRepaymentBean bean = new ClientRepaymentBean();
		logwqs(" 信用卡还款");
		JSONObject json = new JSONObject(jsonStr);
		bean.setAppSign(json.getString("appSign"));//商户签名
		bean.setAppOrderid(json.getString("appOrderid"));//商户订单号
		// Besides the ids and addInfo, only the three agent keys and an optional backUrl are
		// taken; displayInfo is not read for this request type.
		bean.setAddInfo(json.getString("addInfo"));//附加信息
		String payeeNo = json.getString("payeeNo");
		if ("".equals(payeeNo)) {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}
		bean.setPayeeNo(payeeNo);//代理编号
		String payeeName = json.getString("payeeName");
		if ("".equals(payeeName)) {
			throw new IllegalArgumentException("argument payeeName is empty");
		}
		bean.setAgentName(payeeName);//代理名称
		String payeeSign = json.getString("payeeSign");
		if ("".equals(payeeSign)) {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}
		try{
			bean.setBackUrl(json.getString("backUrl"));//通知地址
		}catch(Exception e){
			bean.setBackUrl("");
		}
		bean.setPayeeSign(payeeSign);//商户签名
		parseJson2QDApp(jsonStr);
		return bean;
	}

	
	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientBankCardNumberBean parseJson2BankCardNumberBean(String jsonStr) throws JSONException, IllegalArgumentException{
		ClientBankCardNumberBean bean = new ClientBankCardNumberBean();
		logwqs("获取银行卡号");
		JSONObject json = new JSONObject(jsonStr);
		// Only appSign is taken; the rest of the request is ignored and no shared app fields are
		// set.
		bean.setAppSign(json.getString("appSign"));//商户签名
		return bean;
	}
	
	
	
	/**
	 * @param jsonStr
	 *            请求参数..
	 * @throws IllegalArgumentException 
	 * @throws JSONException 
	 */
	private static ClientDeviceNumberBean parseJson2EqdevicenoBean(String jsonStr) throws JSONException, IllegalArgumentException{
		ClientDeviceNumberBean bean = new ClientDeviceNumberBean();
		logwqs("获取设备号");
		JSONObject json = new JSONObject(jsonStr);
		bean.setAppSign(json.getString("appSign"));//商户签名 
		
		// btnText is optional and defaults to empty.
		try{
			bean.setBtnText(json.getString("btnText"));//按钮显示内容
		}catch(Exception e){
			bean.setBtnText("");
		}
		return bean;
	}
	
	
	/**
	 * Finds driver rows whose type equals the first two characters of serilNum and whose
	 * app_version matches the running app, then maps drivertype "o" to 0, "t" to 1 and anything
	 * else to -1. It then checks the rows' driver versions against the accepted list for that
	 * type; when none match, the result is forced to -1. serilNum needs at least two characters,
	 * or substring throws.
	 */
	public static int findTypeFromDB(String serilNum,DbAdapter dbAdapter){
		int type = -1;
		// Reset first so that a match from an earlier call cannot carry over.
		adxTypeId = -1;
		String markStr = serilNum.substring(0, 2);
		String str = "";
	
		int[] adxDriverVersion = null;
		Cursor cursor = dbAdapter.get_ForFilter(
				"driver_type", "drivertype", 
				"type="+DatabaseUtils.sqlEscapeString(markStr)+" and "+
						"app_version="+DatabaseUtils.sqlEscapeString(QDPayPluginApp.app.getAppVersion()));
		// 如果游标不为空，即为查询有值
		if (cursor != null && cursor.moveToNext()) {
			// Only the first row's drivertype chooses the type and the accepted version list.
			str= cursor.getString(0);
			Constants.logleo("str : "+str);
			System.out.println("str:"+str);
			if ("o".equalsIgnoreCase(str)) {
				type = 0;
				adxDriverVersion = adxDriverVersionListO;
			} else if ("t".equalsIgnoreCase(str)) {
				type = 1;
				adxDriverVersion = adxDriverVersionListT;

			} else {
				type = -1;
			}
			
			cursor.close();
		// 如果游标为空，即是查询无值
		} else if (cursor != null) {
			cursor.close();
		}
		// All rows for the same prefix and app version are read again to collect their
		// driverversion numbers; a non-numeric value makes parseInt throw.
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor1 = dbAdapter.get_ForFilter(
				"driver_type", "*", 
				"type="+DatabaseUtils.sqlEscapeString(markStr)+" and "+
						"app_version="+DatabaseUtils.sqlEscapeString(QDPayPluginApp.app.getAppVersion()));

		while(cursor1.moveToNext()){
			String driverversion = cursor1.getString(cursor1.getColumnIndex("driverversion"));
			int driverversionNum = Integer.parseInt(driverversion);
			list.add(driverversionNum);
		}

		// Sorted highest first. The break leaves only the inner loop, so scanning goes on and
		// adxTypeId ends as the last listed version that is accepted. With single-entry accepted
		// lists every match has the same value, and when no type row was found, adxDriverVersion
		// is null and the loop does not run.
		listSort(list);
		for(int i=0;adxDriverVersion != null && i<list.size();i++){
			for(int j=0;j<adxDriverVersion.length;j++){
				if(list.get(i)==adxDriverVersion[j]){
					adxTypeId = list.get(i);
					break;
				}
			}
		}
		
		// When nothing matched, including when no row was found, the result is -1 and driver_type
		// rows belonging to other app versions are deleted.
		if(adxTypeId==-1){
			type = -1;
			if(type==-1){
				dbAdapter.delete("driver_type", 
						"app_version != ?", new String[]{QDPayPluginApp.app.getAppVersion()});
			}
		}
		return type;
	}
	/**
	 * 查询设备样式
	 * @param serilNum
	 * @param dbAdapter
	 * @return
	 */
	public static int findEqstyleFromDB(String serilNum,DbAdapter dbAdapter){
		// Defaults to style 1; only an eqstyle of "2" on the first matching row gives 2, and no
		// row at all also gives 1.
		int type = 1;
		String markStr = serilNum.substring(0, 2);
		Cursor cursor = dbAdapter.get_ForFilter(
				"driver_type", "eqstyle", 
				"type="+DatabaseUtils.sqlEscapeString(markStr)+" and "+
						"app_version="+DatabaseUtils.sqlEscapeString(QDPayPluginApp.app.getAppVersion()));
		
		if (cursor != null && cursor.moveToNext()) {
			String eqstyle= cursor.getString(0);
			log("设备样式:"+eqstyle);
			if ("2".equalsIgnoreCase(eqstyle)) {
				type = 2;
			} else {
				type = 1;
			}
			cursor.close();
		
		} else if (cursor != null) {
			cursor.close();
		}
		
		return type;
	}
	
	/**
	 * Sorts in place into descending order and returns the same list; for example, [3, 1, 2]
	 * becomes [3, 2, 1].
	 */
	public static List<Integer> listSort(List<Integer> list){
		Collections.sort(list);
		
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * Returns every usereqno in num_secret_key in cursor order. When the table is empty it returns
	 * a one-element list holding the app's temporary input number, so the result always has at
	 * least one entry.
	 */
	public static List<String> findAllElfin(DbAdapter dbAdapter){
		List<String> numList = new ArrayList<String>();
		
		Cursor cursor = dbAdapter.get_ForFilter(
				"num_secret_key", "usereqno");
		while(cursor.moveToNext()){
			
			String string =cursor.getString(cursor.getColumnIndex("usereqno"));
			numList.add(string);
		}
		cursor.close();
		if(numList.isEmpty()){
			String inputNumTemp = QDPayPluginApp.app.getInputNumTemp();
			
			
			numList.add(inputNumTemp);
		}
		
		return numList;
	}
	
	/**
	 * Returns the position of the last used number, as saved by saveSerilNum, among the usereqno
	 * rows read the same way as findAllElfin. The result is the index when found, -1 when rows
	 * exist but none matches, and 0 when the table is empty, which points at findAllElfin's single
	 * fallback entry.
	 */
	public static int findLastELfin(){
		int num = -1;
		
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		List<String> numList = new ArrayList<String>();
		Cursor cursor = dbAdapter.get_ForFilter(
				"num_secret_key", "usereqno");
		while(cursor.moveToNext()){
			numList.add(cursor.getString(0));
			
		}
		cursor.close();

		if(!numList.isEmpty()){
			String lastNum = QDPayPluginActivity.mainActivity.getLastElfinStr();

			logleo("lastNum+>>>>"+lastNum);
			for (int i = 0; i < numList.size(); i++) {
				
				logleo(numList.get(i)+":number");
				if(lastNum.equals(numList.get(i))){
					
					num = i;
					break;
				}
			}
			return num;
		}

		return 0;
	} 
	
	/**
	 * Picks the row builder by the type code parseReq2Bean stored; the query, download, card and
	 * device types get an empty list.
	 */
	public static List<NameValuePair> getGeneralDisplayContents(){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		switch(QDPayPluginApp.app.getClientReqType()){
		case 601:
			list = getDisplayContents();
			break;
		case 604:
			list = getTransferDisplayContents();
			break;
		case 605:
			list = getRepaymentDisplayContents();
			break;
		case 607:
			list = getTransferDisplayContentsV2();
			break;
		case 608:
			list = getRepaymentDisplayContentsV2();
			break;
			
		}
		return list;
	}
	
	/**
	 * 获得页面所需显示的数据
	 * @return 所需显示的数据
	 */
	public static List<NameValuePair> getDisplayContents(){
		// Rows are added in a fixed order: payee name, amount, order id, then at most two
		// displayInfo entries. The first three labels come from the activity's string lookup, and
		// the name and amount rows appear only when their visibility flags allow.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		ClientConsumeBean bean = QDPayPluginApp.app.getClientConsumeBean();
		logleo("bean :"+bean);
		if(bean != null){
			if(QDPayPluginApp.app.isShowPayeeName()) {
				list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_user_name"), bean.getPayeeName()));			
			}
			if(QDPayPluginApp.app.isShowPayAmount()){
				// The amount comes from the activity's current pay amount, not from the bean, and
				// passes through formatMoney, so "8" is shown as "8.00 元".
				list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_amount_transaction"), formatMoney(QDPayPluginActivity.mainActivity.getThisPayAmount()) + " 元"));
			}
			String orderid = bean.getAppOrderid();
			if(!"".equals(orderid)){
				list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_order_transaction"), orderid));
			}
			
			JSONArray json = bean.getDisplayInfo();
			if(json !=null){
				JSONObject jobj;
				try {
					// Only the first two displayInfo entries are considered; an entry with an
					// empty title or content is skipped rather than replaced by a third, and
					// titles get two trailing spaces.
					int num = json.length();
					if(num>2){
						num=2;
					}
					for(int i = 0;i<num;i++){
						jobj = (JSONObject) json.get(i);
						String title = jobj.getString("title");
						String content = jobj.getString("content");
						if(!("".equals(title)) && !("".equals(content))){
							list.add(new BasicNameValuePair(title+"  ", content));
						}
					}
				} catch (JSONException e) {
					// A missing title or content key ends the loop, and rows added before it are
					// kept.
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	/**
	 * 获得页面所需显示的数据
	 * @return 所需显示的数据
	 */
	public static List<NameValuePair> getTransferDisplayContents(){
		// Same layout as getDisplayContents but without the payee name row. The amount is the text
		// held by the transfer view bean, shown unformatted, or "0" when that bean or its amount
		// is null.
		ClientTransferBean bean = QDPayPluginApp.app.getClientTransferBean();
		QDTransferViewBean transferViewBean = QDPayPluginApp.app.getQdTransferViewBean();
		logleo("bean :"+bean);
		String paymoney = "0";
		if(transferViewBean!=null && transferViewBean.getPaymoney()!=null){
			paymoney = transferViewBean.getPaymoney();
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		QDPayPluginApp.app.isShowPayeeName();
		if(QDPayPluginApp.app.isShowPayAmount()){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_amount_transaction"),paymoney + " 元"));
		}
		String orderid = bean.getAppOrderid();
		if(!"".equals(orderid)){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_order_transaction"), orderid));
		}
		
		JSONArray json = bean.getDisplayInfo();
		try{
			if(json !=null){
				JSONObject jobj;
				int num = json.length();
				if(num>2){
					num=2;
				}
				for(int i = 0;i<num;i++){
					jobj = (JSONObject) json.get(i);
					String title = jobj.getString("title");
					String content = jobj.getString("content");
					if(!("".equals(title)) && !("".equals(content))){
						list.add(new BasicNameValuePair(title+"  ", content));
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得页面所需显示的数据
	 * @return 所需显示的数据
	 */
	public static List<NameValuePair> getRepaymentDisplayContents(){
		// Mirrors getTransferDisplayContents, taking the amount from the repayment view bean.
		ClientRepaymentBean bean = QDPayPluginApp.app.getClientRepaymentBean();
		QDRepaymentViewBean transferViewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
		logleo("bean :"+bean);
		String paymoney = "0";
		if(transferViewBean!=null && transferViewBean.getPaymoney()!=null){
			paymoney = transferViewBean.getPaymoney();
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		QDPayPluginApp.app.isShowPayeeName();
		if(QDPayPluginApp.app.isShowPayAmount()){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_amount_transaction"), paymoney + " 元"));
		}
		String orderid = bean.getAppOrderid();
		if(!"".equals(orderid)){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_order_transaction"), orderid));
		}
		
		JSONArray json = bean.getDisplayInfo();
		try{
			if(json !=null){
				JSONObject jobj;

				int num = json.length();
				if(num>2){
					num=2;
				}
				for(int i = 0;i<num;i++){
					jobj = (JSONObject) json.get(i);
					String title = jobj.getString("title");
					String content = jobj.getString("content");
					if(!("".equals(title)) && !("".equals(content))){
						list.add(new BasicNameValuePair(title+"  ", content));
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	/**
	 * 获得页面所需显示的数据
	 * @return 所需显示的数据
	 */
	public static List<NameValuePair> getTransferDisplayContentsV2(){
		// The V2 screens get no amount row, only the order id and up to two displayInfo entries.
		ClientTransferBeanV2 bean = QDPayPluginApp.app.getClientTransferBeanV2();
		logleo("bean :"+bean);
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		String orderid = bean.getAppOrderid();
		if(!"".equals(orderid)){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_order_transaction"), orderid));
		}
		
		JSONArray json = bean.getDisplayInfo();
		try{
			if(json !=null){
				JSONObject jobj;
				int num = json.length();
				if(num>2){
					num=2;
				}
				for(int i = 0;i<num;i++){
					jobj = (JSONObject) json.get(i);
					String title = jobj.getString("title");
					String content = jobj.getString("content");
					if(!("".equals(title)) && !("".equals(content))){
						list.add(new BasicNameValuePair(title+"  ", content));
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获得页面所需显示的数据
	 * @return 所需显示的数据
	 */
	public static List<NameValuePair> getRepaymentDisplayContentsV2(){
		// Same rows as getTransferDisplayContentsV2, read from the V2 repayment bean.
		ClientRepaymentBeanV2 bean = QDPayPluginApp.app.getClientRepaymentBeanV2();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		String orderid = bean.getAppOrderid();
		if(!"".equals(orderid)){
			list.add(new BasicNameValuePair(QDPayPluginActivity.mainActivity.getString("payplugin_order_transaction"), orderid));
		}
		
		JSONArray json = bean.getDisplayInfo();
		try{
			if(json !=null){
				JSONObject jobj;
				int num = json.length();
				if(num>2){
					num=2;
				}
				for(int i = 0;i<num;i++){
					jobj = (JSONObject) json.get(i);
					String title = jobj.getString("title");
					String content = jobj.getString("content");
					if(!("".equals(title)) && !("".equals(content))){
						list.add(new BasicNameValuePair(title+"  ", content));
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 使用*代替中间的字符，保留前6位和后4位
	 * @param str 源字符串
	 * @return
	 */
	public static String getCardNum(
			final String str, final int befer, final int after) {
		if(str==null){
			return "";
		}else{
			// The kept lengths are fixed at six leading and four trailing characters, and the
			// string must be longer than six, else empty is returned. For example,
			// "1234567890123456" gives "123456******3456"; the mask is always six asterisks
			// whatever the hidden length.
			int befNum = 6;
			int aftNum = 4;
			if(befNum < str.length() && aftNum < str.length())
			{
				
			}else{
				return "";
			}
			StringBuilder strs = new StringBuilder();
			if (str != null) {

				strs.append(str.substring(0, befNum));

				strs.append("******");

				strs.append(str.substring(str.length()
						- aftNum, str.length()));

			}
			return strs.toString();
		}
	}
	
	public static String getJSONString (final JSONObject json, final String key) {
		String str = "";
		// The key is lower-cased before lookup, so "PayMoney" reads "paymoney"; a missing key
		// gives an empty string after the key and object are printed.
		String s=key.toLowerCase();

		try {
			str = json.getString(s);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("key::"+s+"  json:"+json.toString());
		}

		return str;
	}
	
	public static void saveSerilNum(QDPayPluginActivity mainActivity,String serilNum){
		
		// Saves the number under "usedElfin" and also sets it on the activity, which is where
		// findLastELfin reads the last used number.
		SharedPreferences.Editor editor = mainActivity.getSharedPer().edit();
		editor.putString("usedElfin", serilNum);
		editor.commit();
		mainActivity.setLastElfinStr(serilNum);
	}
	
	public static String createUUID(){
		// A random UUID in its standard 36-character text form with hyphens.
		UUID uuid = UUID.randomUUID();
		
		String uuidStr = uuid.toString();
		logleo("createUUID() :"+uuidStr);
		return uuidStr;
	}
	
	public static String getIMEI() {

		// Falls back to the Wi-Fi MAC address when the device id is null, empty or cannot be read.
		// If reading the MAC throws, the "00000000" default is returned; a null MAC is returned as
		// null.
		String strImei = "";
		String mac = "00000000";
		QDPayPluginActivity activity = QDPayPluginActivity.mainActivity;
		
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			strImei = tm.getDeviceId();
		} catch (Exception e) {
		}

		if (strImei == null || "".equals(strImei)) {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			try {
				mac = info.getMacAddress();
			} catch (Exception e) {
			}

			strImei = mac;
		}

		logleo("getIMEI() :"+strImei);
		
		return strImei;
	}
	
	
	public static void saveSecretKey(String usereqno,String publickey,String privatekey){
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		// Inserts a row for a new usereqno. For an existing one, the keys are replaced only when
		// both new keys are non-empty, so passing an empty key keeps the stored pair as it is.
		int count = dbAdapter.getTotalCountForFilter(
				"num_secret_key", "usereqno="+DatabaseUtils.sqlEscapeString(usereqno));
		if(count==0){
			logleo("count == 0");
			ContentValues args;
			args = new ContentValues();
			args.put("usereqno",usereqno);
			args.put("publickey",publickey);
			args.put("privatekey",privatekey);
			dbAdapter.insert("num_secret_key", args);
		}else{
			//更新
			if("".equals(publickey) || "".equals(privatekey)){
				
			}else{
				logleo("count :"+count);
				ContentValues values;
				values = new ContentValues();
				values.put("publickey", publickey);
				values.put("privatekey", privatekey);
				dbAdapter.update("num_secret_key", values,
						"usereqno=?", new String[]{usereqno});
				 
			}
			
			
		}
		
		
	}
	
	private static void showAll(String tablename,String[] columnNames){
		
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		Cursor cursor = dbAdapter.get_ForFilter(tablename, "*");
		while(cursor.moveToNext()){
			for(int i=0;i<columnNames.length;i++){
				cursor.getString(cursor.getColumnIndex(columnNames[i]));
			}
			
		}
		cursor.close();
	}
	
	
	/**
	 * 从数据库中取出公钥和私钥
	 * @param usereqno
	 * @return
	 */
	public static List<String> getSecretKey(String usereqno){
		
		List<String> list = new ArrayList<String>();
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		Cursor cursor = dbAdapter.get_ForFilter(
				"num_secret_key", "*", 
				"usereqno="+DatabaseUtils.sqlEscapeString(usereqno));
		// Only the first matching row is read. Empty keys are left out, so the list is normally
		// [public, private], but an empty public key puts the private key at index 0.
		if (cursor.moveToFirst()) {
			String pubStr = cursor.getString(cursor.getColumnIndex("publickey"));
			if(!"".equals(pubStr)){
				list.add(pubStr);
			}
			String priStr = cursor.getString(cursor.getColumnIndex("privatekey"));
			if(!"".equals(priStr)){
				list.add(priStr);
			}
			
		}
		cursor.close();
		return list;
	}
	
	public static String convertArray2String(int[] arg) {
		// For example, {1, 2} becomes "[1,2]".
		JSONArray fsObj = new JSONArray();
		for (int i = 0; i < arg.length; i++) {
			fsObj.put(arg[i]);
		}
		return fsObj.toString();
	}
	
	/**
	 * 判断手机号是否合法
	 * @param mobileNo
	 * @return
	 */
	public static boolean isValidMobileNo(final String mobileNo){
		boolean flag = false;
		// Accepts exactly 11 digits starting with 13 and any digit, 15 or 18 followed by one of
		// the listed digits, or 147; for example, "13812345678" matches and "15412345678" does
		// not.
		Pattern p = Pattern.compile("^(13[0-9]|15[0|1|2|3|5|6|7|8|9]|18[0|2|6|7|8|9]|14[7])\\d{8}$");
		Matcher match = p.matcher(mobileNo);
		if(mobileNo != null){
			flag = match.matches();
		}
		return flag;
	}
	
	
	/**
	 * 判断手机号是否合法
	 * @param mobileNo
	 * @return
	 */
	public static boolean isValidMobileNo11(final String mobileNo){
		boolean flag = false;
		// Accepts 11 digits starting with 13 or 18 and any digit, or 15 and any digit except 4;
		// for example, "15012345678" matches and "14712345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher match = p.matcher(mobileNo);
		if(mobileNo != null){
			flag = match.matches();
		}
		return flag;
	}
	
	public static boolean CheckNet(Context context) {
		// Returns true as soon as any network reports CONNECTED, and false when the service or its
		// list is unavailable.
		boolean isNetAvailable = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
					}
				}
			}
		}
		return isNetAvailable;
	}

	public static String[] getPhoneMessage() {
		// Index 0 holds the device model and index 1 the Android release string; a failure leaves
		// that slot empty.
		String[] str = { "", "" };
		// 获取手机型号
		try {
			str[0] = android.os.Build.MODEL;
		} catch (Exception e) {
		}

		// 获取android系统版本类型
		try {
			str[1] = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
		}

		return str;
	}
	
	public static String string2Unicode(String string) {  
        try {
            StringBuffer out = new StringBuffer("");  
            // Characters with code 255 or above become a backslash, the letter u and their hex
            // code without zero padding, so code 0x4E2D ends in 4e2d while 0x100 gives only three
            // hex digits. Lower characters are copied unchanged, and a null input is caught and
            // gives null.
            for (char c : string.toCharArray()) {
                if(c >= 255){
                    out.append("\\u"+Integer.toHexString(c));  
                }else{
                    out.append(c);  
                }
            }
            return out.toString();  
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;  
            }  
        }  
    }
	
	/**
	 * 存储转账信息
	 * @param payeebankname
	 * @param payeecardno
	 * @param payeename
	 * @param payeephone
	 * @param payerphone
	 * @param payercardno
	 * @param payercardname
	 * @param transfermoney
	 * @param fee
	 * @param apporderid
	 * @param inserttime
	 * @param agentno
	 */
	public static void saveBankList(String payeebankname,String payeecardno,String payeename,String payeephone,String payerphone,
			String payercardno,String payercardname,
			String transfermoney,String paymoney,String fee,String apporderid,String inserttime,String agentno,int stype){
		// Keeps one row per payee card number, agent and stype: it inserts when none matches,
		// otherwise it overwrites the other columns of the matching rows and leaves the three key
		// columns as they were.
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		
		int count = dbAdapter.getTotalCountForFilter("transfer_repayment_banklist",
				"payeecardno="+DatabaseUtils.sqlEscapeString(payeecardno)+" and agentno="+DatabaseUtils.sqlEscapeString(agentno)+" and stype="+stype);
		
		if(count==0){
			ContentValues args;
			args = new ContentValues();
			args.put("payeebankname", payeebankname);
			args.put("payeecardno", payeecardno);
			args.put("payeename", payeename);
			args.put("payeephone", payeephone);
			args.put("payerphone", payerphone);
			args.put("payercardno", payercardno);
			args.put("payercardname", payercardname);
			args.put("transfermoney", transfermoney);
			args.put("paymoney", paymoney);
			args.put("fee", fee);
			args.put("apporderid", apporderid);
			args.put("inserttime", inserttime);
			args.put("agentno", agentno);
			args.put("stype", stype);
			dbAdapter.insert("transfer_repayment_banklist", args);
		
		}else{
			ContentValues values;
			values = new ContentValues();
			values.put("payeebankname", payeebankname);
			values.put("payeename", payeename);
			values.put("payeephone", payeephone);
			values.put("payerphone", payerphone);
			values.put("payercardno", payercardno);
			values.put("payercardname", payercardname);
			values.put("transferMoney", transfermoney);
			values.put("paymoney", paymoney);
			values.put("fee", fee);
			values.put("apporderid", apporderid);
			values.put("inserttime", inserttime);
			values.put("agentno", agentno);
			Log.d("444444444444444444444", "444444444444444444"+payeebankname);
			dbAdapter.update("transfer_repayment_banklist", values,
					"payeecardno=? and agentno=? and stype=?",
					new String[]{payeecardno,agentno,stype+""});
		}
		
	
	}
	
	/**
	 * 查询转账信息
	 * @return
	 */
	public static List<QDTransferViewBean> getTransferBankList(String agentno,int stype){
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		// Reads all columns of rows for this agent and stype through the paged query with
		// arguments 0 and 5. Values are read by position, so this depends on the table's column
		// order: 1 bank name, 2 card number, 3 holder name, 4 payee phone, 5 payer phone.
		Cursor cursor = dbAdapter.getForPage_ForFilter(
				"transfer_repayment_banklist",
				null,
				0,5,
				"stype="+stype+" and agentno="+DatabaseUtils.sqlEscapeString(agentno));
		
		List<QDTransferViewBean> list = new ArrayList<QDTransferViewBean>();
		
		while (cursor.moveToNext()) {
			QDTransferViewBean bean = new QDTransferViewBean();
			String bankCardName = cursor.getString(1);
			String cardNum = cursor.getString(2);
			String nameCardHoder = cursor.getString(3);
			String payeephone = cursor.getString(4);
			String payPhoneNum = cursor.getString(5);
			
			bean.setPayeeBankName(bankCardName);// 卡名
			bean.setPayeeCardno(cardNum);// 卡号
			bean.setPayerPhone(payPhoneNum);// 支付号码
			bean.setPayeePhone(payeephone);// 持卡人号码
			bean.setPayeename(nameCardHoder);
			list.add(bean);
		}
		cursor.close();
		return list;
	}
	
	
	
	/**
	 * 查询还款信息
	 * @return
	 */
	public static List<QDRepaymentViewBean> getRepaymentBankList(String agentno,int stype){
		DbAdapter dbAdapter = QDPayPluginActivity.mainActivity.getDbAdapter();
		// Same query and column positions as getTransferBankList, filling repayment view beans
		// instead.
		Cursor cursor = dbAdapter.getForPage_ForFilter(
				"transfer_repayment_banklist",
				null,
				0,5,
				"stype="+stype+" and agentno="+DatabaseUtils.sqlEscapeString(agentno));
		
		List<QDRepaymentViewBean> list = new ArrayList<QDRepaymentViewBean>();
		
		while (cursor.moveToNext()) {
			QDRepaymentViewBean bean = new QDRepaymentViewBean();
			String bankCardName = cursor.getString(1);
			String cardNum = cursor.getString(2);
			String nameCardHoder = cursor.getString(3);
			String payeephone = cursor.getString(4);
			String payPhoneNum = cursor.getString(5);
			
			bean.setPayeeBankName(bankCardName);// 卡名
			bean.setPayeeCardno(cardNum);// 卡号
			bean.setPayerPhone(payPhoneNum);// 支付号码
			bean.setPayeePhone(payeephone);// 持卡人号码
			bean.setPayeename(nameCardHoder);
			list.add(bean);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 卡号分段格式为"0000 0000 0000 0000", 省略部分中间分隔符
	 * 
	 * @param cardno 卡号字符串
	 * @return 如果字符串为null则返回空字符串, 字符串长度小于4则直接返回, 否则返回分隔后的字符串
	 */
	public static String cutCardNo(String cardno) {
		String str1 = "";
		String str2 = "";
		String str = "";
		if(cardno==null){
			return "";
		}else if (cardno.length() < 4) {
			return cardno;
		} else {
			// Splits the number into full groups of four, each followed by a space, then appends
			// any remainder. "1234567890" gives "1234 5678 90", while a length that is a multiple
			// of four keeps a trailing space, so "12345678" gives "1234 5678 ".
			int number = cardno.length() / 4;
			int remain = cardno.length() % 4;

			for (int i = 0; i < number; i++) {
				str1 = cardno.substring(i * 4, i * 4 + 4);
				str = str + str1 + " ";
			}
			if (remain == 0) {
				return str;
			} else {
				str2 = cardno.substring(cardno.length() - remain);
				return str + str2;
			}
		}
	}
	
	public static String getLocationStr(String latitude,String longitude,String altitude,String cellID,String radius,String code){
		// Stores latitude and longitude in the shared statics before building the JSON, so they
		// are updated even if building fails.
		Latitude = latitude;
		Longitude = longitude;
		JSONObject json = new JSONObject();
		String result = "";
		try {
			
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("altitude", altitude);//高度
			// A null cellID is sent as an empty string.
			if(cellID!=null){
				json.put("cellID", cellID);
			}else{
				json.put("cellID", "");
			}
			
			json.put("radius", radius);
			json.put("code", code);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// The fallback text is built by concatenation, with unquoted keys and values and no
			// code field.
			result = "{latitude:" +latitude+","+
						"longitude:"+longitude+","+
						"altitude:" +altitude+","+
						"cellID:"+((cellID==null)?"":cellID)+","+
						"radius:"+radius+"}";
					
		}
		return result;
	}
	
	public static void parseJson2QDApp(String jsonStr) throws JSONException {
		// Every field here is optional. An absent or wrongly typed value resets the app setting to
		// null, 0 or empty, so each request replaces what the previous one set.
		JSONObject json = new JSONObject(jsonStr);
		
		try{
			JSONArray availableBankCardList = json.getJSONArray("availableBankCardList");
			QDPayPluginApp.app.setAvailableBankCardList(availableBankCardList);//可用卡列表
		}catch(Exception e){
			QDPayPluginApp.app.setAvailableBankCardList(null);
		}
		
		try{
			QDPayPluginApp.app.setMaxMoney((float)json.getDouble("maxMoney"));//页面可输入最大金额
		}catch(Exception e){
			QDPayPluginApp.app.setMaxMoney(0);
		}
		
		try{
			QDPayPluginApp.app.setBankCardUnavailableMsg(json.getString("bankCardUnavailableMsg"));//银行卡不可用描述
		}catch(Exception e){
			QDPayPluginApp.app.setBankCardUnavailableMsg("");
		}
		
		try{
			QDPayPluginApp.app.setMoneyTooMuchMsg(json.getString("moneyTooMuchMsg"));//金额过大描述
		}catch(Exception e){
			QDPayPluginApp.app.setMoneyTooMuchMsg("");
		}
		
		try{
			JSONArray eqDeviceNumberList = json.getJSONArray("eqDeviceNumberList");//可用设备列表
			QDPayPluginApp.app.setEqDeviceNumberList(eqDeviceNumberList);
		}catch(Exception e){
			QDPayPluginApp.app.setEqDeviceNumberList(null);
		}
		try{
			QDPayPluginApp.app.setEqNumberUnavailableMsg(json.getString("eqNumberUnavailableMsg"));//设备号不可用描述
		}catch(Exception e){
			QDPayPluginApp.app.setEqNumberUnavailableMsg("");
		}
		
		try{
			// Flag bits can only hide items: a clear bit leaves the current visibility unchanged,
			// and any error while reading flag is ignored.
			if(!json.isNull("flag")){
				int flag = json.getInt("flag");
				analysisFlag(flag);
			}
		}catch(Exception e){}
		
		
	}
	
	private static void analysisFlag (int flag) {

		// Each bit is masked and shifted down to 0 or 1. For example, flag 5 (binary 0101) hides
		// the phone input and the payee name, and leaves the user sign and the pay amount as they
		// were.
		if (((flag & 0x01) >> 0) == 1) {//是否显示手机号码输入框：1不显示，0显示
			QDPayPluginApp.app.setShowInputPhoneNo(false);
		}
		
		if (((flag & 0x02) >> 1) == 1) {//是否显示用户唯一标识：1不显示，0显示
			QDPayPluginApp.app.setShowUserSign(false);
		}
		
		if (((flag & 0x04) >> 2) == 1) {//是否显示商户名称
			QDPayPluginApp.app.setShowPayeeName(false);
		}
		
		if (((flag & 0x08) >> 3) == 1) {//是否显示支付金额
			QDPayPluginApp.app.setShowPayAmount(false);
		}
		
	}

	public static String formatString(final String text) {
		return (text == null) ? "" : text;
	}
	
	public static boolean checkMoney(final String money) {
		boolean bool = false ;
		// True only for a positive number: null, empty, a lone ".", zero and negatives give false,
		// and other non-numeric text makes parseFloat throw NumberFormatException to the caller.
		// For example, "0.01" is true.
		if (money!=null&&!"".equals(money)) {
			if(money.length()==1 && money.equals(".")){
				bool=false;
			}else if ( Float.parseFloat(money)>0) {
				bool = true ;
			}
		}
		return bool;
	}
	
	public static boolean cheakName(String name){
		// Matches one or more Latin letters or characters from U+4E00 to U+9FA5 and nothing else;
		// an empty string gives false and null throws.
		String regex = "^[A-Za-z\u4e00-\u9fa5]+$";
		return name.matches(regex);
	}
	
	public static String getDeviceinfo(Activity context) {
		
		String model = "";
		String device = "";
		String imsi = "";
		String width = "";
		String height = "";
		String result = "";
		// A null activity gives an empty string. Otherwise the result is always the pipe-separated
		// key=value text, such as "model=X|device=Y|imsi=|width=1080|height=1920", with fields
		// left empty from wherever an exception stopped the reads.
		if (context != null) {
			try {
				model = android.os.Build.MODEL;
				device = android.os.Build.DEVICE;
				Display display = context.getWindowManager().getDefaultDisplay();
				width = display.getWidth() + "";
				height = display.getHeight() + "";
				imsi = getIMSI(context);
		
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = "model=" + model + "|device=" + device + "|imsi=" + imsi + "|width=" + width + "|height=" + height;
		}
		return result;
	}
	
	public static String getIMSI(Activity context) {

		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";

		// A read failure and a null subscriber id both give an empty string.
		try {
			imsi = telephonyMgr.getSubscriberId();
		} catch (Exception e) {
		}
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}
	
	/**
	 * 取得AndroidManifest.xml中application节点下面meta-data的字符串值
	 */
	public static String getManifestDataStr(String keyName, Context context) {
		String msg = null;
		// Returns null when the key is missing, the package has no meta-data or the lookup throws,
		// since every failure is swallowed.
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appi.metaData.getString(keyName);
		} catch (Exception e) {

		}
		return msg;
	}
	
	/**
	 * 取得AndroidManifest.xml中application节点下面meta-data的整数值
	 */
	public static int getManifestDataInt(String keyName, Context context) {
		int msg = 0;
		// Gives 0 when the key is absent or the lookup fails, so a stored 0 cannot be told apart
		// from a missing value.
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appi.metaData.getInt(keyName,0);
		} catch (Exception e) {

		}
		return msg;
	}
	
	
	/***
	 * 返回由1后接(problemnumber-1)个0组成的整数，解析失败时返回0
	 * @param problemnumber
	 * @return
	 */
	public static int fill(String problemnumber){
		try {
			// Builds the digits as text and parses them, giving 10 to the power n-1: "3" gives
			// 100, and any n of 1 or less gives 1. From n = 11 the text is beyond int range, so
			// parseInt throws and 0 is returned, as it is for non-numeric input.
			int iproblemnumber=Integer.parseInt(problemnumber);
			
			String sanswerdata= "1";
			for (int i = 0; i < iproblemnumber - 1; i++) {
				sanswerdata += "0";
			}
			int ianswerdata=Integer.parseInt(sanswerdata);
			return ianswerdata;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	public static int formatInteger(String text) {
		int i = 0;
		// Null or empty gives 0; non-numeric text throws NumberFormatException.
		if (text !=null && !"".equals(text)) {
			i = Integer.parseInt(text);
		}
		return i;
	}
	
	public static String formatMoney(String money) {
		String str = money;
		// Numbers are shown with at least one integer digit and exactly two decimals, so "12.5"
		// gives "12.50" and ".5" gives "0.50". Text that is not a number is returned unchanged,
		// and null or empty gives "0.00".
		if (str!=null && !"".equals(str)) {
		try {
			double dnumber = Double.valueOf(str);
			DecimalFormat df = new DecimalFormat("######0.00");
			str = df.format(dnumber);
		} catch (Exception e) {
			str=money;
		}
		} else {
			str = "0.00";
		}
		return str;
	}
	
	
	public static List removeDuplicate(List list) {
        if(list == null) {
            return null;
        }
        
        // Duplicates are decided by equals and hashCode. The list is cleared and refilled in
        // place, so the caller's list is changed and its new order follows the set's iteration,
        // not the original order.
        HashSet set = new HashSet(list);
        //把List集合所有元素清空
        list.clear();
        //把Set集合中的元素添加到List集合中
        list.addAll(set);
        return list;
 }
	/**
	 * Function:获取本机非回环的IPv4地址
	 */

	public static String getPsdnIp ()  { 

		try  { 

			// Returns the first non-loopback IPv4 address in interface enumeration order, or an
			// empty string when there is none or the enumeration throws.
			Enumeration<NetworkInterface> en= NetworkInterface.getNetworkInterfaces(); 

			while  (en.hasMoreElements()) { 

				NetworkInterface intf = en.nextElement(); 

				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); 

				while  (enumIpAddr.hasMoreElements()) { 

					InetAddress inetAddress = enumIpAddr.nextElement(); 

					if  (!inetAddress.isLoopbackAddress() && inetAddress  instanceof  Inet4Address) {

						return  inetAddress.getHostAddress().toString();

					}

				}

			}

		}

		catch  (Exception e) {   }

		return  "" ; 

	}
	public static String getCardSerialNumber(String CardNumber){
		// Upper-cases the input, finds the first "5F34", skips six characters from the start of
		// that match, takes the next two and prefixes "00". With the match at index 10, the result
		// is "00" plus characters 16 and 17. If the marker is absent, indexOf gives -1 and
		// characters 5 and 6 are taken; a string too short for the range throws.
		String cardSerialNumber=CardNumber.toUpperCase().substring(CardNumber.toUpperCase().indexOf("5F34")+6,CardNumber.toUpperCase().indexOf("5F34")+8);
    	cardSerialNumber="00"+cardSerialNumber;
    	return cardSerialNumber;
	}

}
