/*
 * Holds process-wide state for the payment plugin. The constructor publishes the instance in the
 * static app field so any code can reach it without a Context. onCreate opens the database,
 * fetches the exception handler and builds the header list that every QDNetJsonRequest takes at
 * construction. The other fields hold per-transaction data and display switches that other code
 * writes and reads through plain getters and setters. cleanApp closes the database, returns the
 * fields it touches to their defaults, then reruns onCreate so the database, handler, version and
 * headers exist again.
 */
package com.prilalix.qdpayplugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.prilalix.beans.QDNetHeader;
import com.prilalix.qdpayplugin.api.ClientBankCardNumberBean;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.api.ClientNoCardPayBean;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBeanV2;
import com.prilalix.qdpayplugin.api.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.api.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.LoopArray;
import com.prilalix.qdpayplugin.tools.QDUEHandler;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

/**
 * Android上下文
 */
public class QDPayPluginApp extends Application{
	
	/**
	 * Set by the constructor and never cleared, not even by cleanApp; it is null only before the
	 * platform has constructed the Application, and QDNetJsonRequest dereferences it without a
	 * check.
	 */
	public static QDPayPluginApp app;
	/**
	 * 版本号
	 */
	private String appVersion = null;
	
	/**
     * 串行化消息请求信号量
     */
	public Semaphore middlewareRequestSemaphore = new Semaphore(1);
	
    /**
     * Publishing in the constructor makes app usable before onCreate runs, but until then header,
     * dbAdapter and appVersion are still null.
     */
    public QDPayPluginApp() {
		app = this;
	}
	
	/**
	 * 该变量为应用程序与外部通讯时传输的最后数组
	 */
	public int[] finalSign;
	/**
	 * 循环数组，用于报文的缓存
	 */
	public LoopArray loopArray;
	
	
	/**
	 * Cleared by cleanApp and not restored by onCreate.
	 */
	public String appOrderid;
	/**
	 * 报头信息列表.
	 */
	private List<QDNetHeader> header;
	
	/**
	 * 用户标识
	 */
	private String appSign;
	/**
	 * 刷卡器型号
	 */
	private int elfin_type = 1;
	/**
	 * 请求类型
	 */
	private int clientReqType; 
	/**
	 * Guid
	 */
	private String guid;
	
	private String cardNum;
	
	/**
	 * app方发过来的简单消费信息
	 */
	private ClientConsumeBean clientConsumeBean;
	/*
	 * 用于保存临时在页面输入的数字
	 */
	private String inputNumTemp;

	/**
	 * Per-operation request beans; cleanApp sets each of these six back to null and onCreate does
	 * not recreate them.
	 */
	private ClientQueryBean clientQueryBean;
	private ClientTransferBean clientTransferBean;
	private ClientSkydownloadBean clientSkydownloadBean;
	private ClientRepaymentBean clientRepaymentBean;
	private ClientTransferBeanV2 clientTransferBeanV2;
	private ClientRepaymentBeanV2 clientRepaymentBeanV2;
	
	/**
	 * Screen-level beans for transfer and repayment, also nulled by cleanApp.
	 */
	private QDTransferViewBean qdTransferViewBean;
	private QDRepaymentViewBean qdRepaymentViewBean;
	
	/**
	 * 数据库操作类
	 */
	private DbAdapter dbAdapter;
	
	/**
	 * 异常处理对象
	 */
	private QDUEHandler qdUEHandler;
	// 一种刷卡处理方式的错误信息
	private ClientBankCardNumberBean clientBankCardNumberBean;
	/**
	 * Kept together with clientBankCardNumberBean and availableBankCardList; cleanApp clears all
	 * three at once.
	 */
	private String bankCardUnavailableMsg;
	private JSONArray availableBankCardList;

	// 另一种刷卡处理方式的错误信息
	private ClientDeviceNumberBean clientDeviceNumberBean;
	/**
	 * Counterpart pair for the device-number path, cleared by cleanApp alongside
	 * clientDeviceNumberBean.
	 */
	private String eqNumberUnavailableMsg;
	private JSONArray eqDeviceNumberList;

	//转账
	private float maxMoney;
	/**
	 * Paired with maxMoney, which starts at 0 and is put back to 0 by cleanApp.
	 */
	private String moneyTooMuchMsg;
	
	/**
	 * cleanApp does not touch this field, so a bean set here survives a reset.
	 */
	private ClientNoCardPayBean clientNoCardPayBean;
	
	/**
	 * 是否显示输入手机号界面
	 */
	private boolean showInputPhoneNo = true;
	/**
	 * 是否显示输入签名界面
	 */
	private boolean showUserSign = true;
	
	/**
	 * 是否显示收款方名称
	 */
	private boolean showPayeeName = true;
	
	/**
	 * 是否显示交易金额
	 */
	private boolean showPayAmount = true;
	
	/**
	 * 设备信息
	 */
	private String deviceinfo = "";
	
	/**
	 * 手机客户端网络超时参数
	 */
	private int network_timeout = 60000;
	
	/**
	 * 多次刷卡验证过程中的卡号
	 */
	private String swipeCardNumber = "";
	
	/**
	 * 多次刷卡验证过程中刷卡器型号
	 */
	private String swipeElfinNum = "";
	/**
	 * Unlike swipeCardNumber, neither swipeName nor swipeElfinNum is reset by cleanApp, so their
	 * last values carry over.
	 */
	private String swipeName = "";

	/**
	 * Starts at 1, and cleanApp restores 1, the same as elfin_type's default.
	 */
	private int eqstyle = 1;


	/**
	 * Runs once when the process starts and again at the end of every cleanApp, so each step must
	 * tolerate repetition: every run creates a new DbAdapter and a new header list rather than
	 * reusing the old ones.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Constants.logleo("QDPayPluginApp.onCreate()");
		// The adapter is stored first because createDB is reached through the getter; the database
		// is named qd_plugin_info and opened at DB_VERSION, which is 4.
		this.setDbAdapter(new DbAdapter());// 建立数据库
		this.getDbAdapter().createDB(this, "qd_plugin_info", DB_VERSION);
		// Fetched again on every run because cleanApp nulls qdUEHandler before calling onCreate.
		qdUEHandler = QDUEHandler.getInstance();
		
		// A fresh list is assigned each run, so header holds a single CLIENT_VERSION entry; for a
		// versionName of 2.3, its value is android_2.3.
		List<QDNetHeader> header = new ArrayList<QDNetHeader>();
		QDNetHeader version = new QDNetHeader();
		version.setKey("CLIENT_VERSION");
		// appVersion is refreshed here too; if the version lookup failed it is empty and the
		// header value becomes android_, and a null versionName would give android_null through
		// string concatenation.
		appVersion = this.getVersionName();
		version.setValue("android_" + appVersion);
		header.add(version);
		this.setHeader(header);
	}
	
	/**
	 * Looks up this package's own PackageInfo with no flags and returns its versionName, or an
	 * empty string when the lookup throws; the failure is only printed.
	 */
	private String getVersionName() {
        String packageName = this.getPackageName();
        String appVersionName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            appVersionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
        } catch (Exception e1) {
            e1.printStackTrace();
            
        }
        
        Constants.logleo("-----packageName :"+packageName +"  appVersionName:"+appVersionName);
        return appVersionName;
    }
	
	/**
	 * 获取基站基本信息
	 * @param context
	 * @return
	 */
	static public int getCellID(Context context){  
	    // Starts at 0 and keeps it for a CDMA location, so 0 means either CDMA or a caught
	    // exception such as a missing permission; a GSM location yields its cid.
	    int cid=0;  
	    try{
		    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);    
		    CellLocation gcl = tm.getCellLocation(); 
		    
		    // A null location fails both instanceof tests and so returns -2, like any other type
		    // that is neither GSM nor CDMA.
		    if(gcl instanceof GsmCellLocation){  
		    	cid = ((GsmCellLocation)gcl).getCid();  
			}else if(!(gcl instanceof CdmaCellLocation)){  
			    // 既非GSM也非CDMA时返回-2
			    cid = -2;
			}
	    }catch (Exception e) {
			 e.printStackTrace();
			 cid=0;
		}
	    return cid;  
	}
	
	
	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 4;


	public ClientConsumeBean getClientConsumeBean() {
		return clientConsumeBean;
	}

	public void setClientConsumeBean(ClientConsumeBean clientConsumeBean) {
		this.clientConsumeBean = clientConsumeBean;

		// Logging through string concatenation means a null bean is logged as null instead of
		// throwing.
		Constants.logleo(clientConsumeBean + "");
	}

	public DbAdapter getDbAdapter() {
		return dbAdapter;
	}

	public void setDbAdapter(DbAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	public int getClientReqType() {
		return clientReqType;
	}

	public void setClientReqType(int clientReqType) {
		this.clientReqType = clientReqType;
	}

	public int getElfin_type() {
		return elfin_type;
	}

	public void setElfin_type(int elfin_type) {
		this.elfin_type = elfin_type;
	}

	/**
	 * Returns the stored list itself; QDNetJsonRequest passes it to each new request as its header
	 * list.
	 */
	public List<QDNetHeader> getHeader() {
		return header;
	}

	public void setHeader(List<QDNetHeader> header) {
		this.header = header;
	}

	public ClientQueryBean getClientQueryBean() {
		return clientQueryBean;
	}

	public void setClientQueryBean(ClientQueryBean clientQueryBean) {
		this.clientQueryBean = clientQueryBean;
	}

	public String getInputNumTemp() {
		return inputNumTemp;
	}

	public void setInputNumTemp(String inputNumTemp) {
		this.inputNumTemp = inputNumTemp;
	}

	public void setClientSkydownloadBean(ClientSkydownloadBean clientSkydownloadBean) {
		
		this.clientSkydownloadBean = clientSkydownloadBean;
	}
	
	public ClientSkydownloadBean getClientSkydownloadBean(){
		return clientSkydownloadBean;
	}
	
	public String getQdLocation(){
		return "";
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public ClientRepaymentBean getClientRepaymentBean() {
		return clientRepaymentBean;
	}

	public void setClientRepaymentBean(ClientRepaymentBean clientRepaymentBean) {
		this.clientRepaymentBean = clientRepaymentBean;
	}

	public ClientTransferBean getClientTransferBean() {
		return clientTransferBean;
	}

	public void setClientTransferBean(ClientTransferBean clientTransferBean) {
		this.clientTransferBean = clientTransferBean;
	}

	public QDTransferViewBean getQdTransferViewBean() {
		return qdTransferViewBean;
	}

	public void setQdTransferViewBean(QDTransferViewBean qdTransferViewBean) {
		this.qdTransferViewBean = qdTransferViewBean;
	}

	public QDRepaymentViewBean getQdRepaymentViewBean() {
		return qdRepaymentViewBean;
	}

	public void setQdRepaymentViewBean(QDRepaymentViewBean qdRepaymentViewBean) {
		this.qdRepaymentViewBean = qdRepaymentViewBean;
	}

	public JSONArray getAvailableBankCardList() {
		return availableBankCardList;
	}

	public void setAvailableBankCardList(JSONArray availableBankCardList) {
		this.availableBankCardList = availableBankCardList;
	}

	public String getBankCardUnavailableMsg() {
		return bankCardUnavailableMsg;
	}

	public void setBankCardUnavailableMsg(String bankCardUnavailableMsg) {
		this.bankCardUnavailableMsg = bankCardUnavailableMsg;
	}

	public float getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(float maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getMoneyTooMuchMsg() {
		return moneyTooMuchMsg;
	}

	public void setMoneyTooMuchMsg(String moneyTooMuchMsg) {
		this.moneyTooMuchMsg = moneyTooMuchMsg;
	}

	public ClientBankCardNumberBean getClientBankCardNumberBean() {
		return clientBankCardNumberBean;
	}

	public void setClientBankCardNumberBean(
			ClientBankCardNumberBean clientBankCardNumberBean) {
		this.clientBankCardNumberBean = clientBankCardNumberBean;
	}

	public JSONArray getEqDeviceNumberList() {
		return eqDeviceNumberList;
	}

	public void setEqDeviceNumberList(JSONArray eqDeviceNumberList) {
		this.eqDeviceNumberList = eqDeviceNumberList;
	}

	public String getEqNumberUnavailableMsg() {
		return eqNumberUnavailableMsg;
	}

	public void setEqNumberUnavailableMsg(String eqNumberUnavailableMsg) {
		this.eqNumberUnavailableMsg = eqNumberUnavailableMsg;
	}

	public boolean isShowInputPhoneNo() {
		return showInputPhoneNo;
	}

	public void setShowInputPhoneNo(boolean showInputPhoneNo) {
		this.showInputPhoneNo = showInputPhoneNo;
	}

	public boolean isShowUserSign() {
		return showUserSign;
	}

	public void setShowUserSign(boolean showUserSign) {
		this.showUserSign = showUserSign;
	}

	public boolean isShowPayeeName() {
		return showPayeeName;
	}

	public void setShowPayeeName(boolean showPayeeName) {
		this.showPayeeName = showPayeeName;
	}

	public boolean isShowPayAmount() {
		return showPayAmount;
	}

	public void setShowPayAmount(boolean showPayAmount) {
		this.showPayAmount = showPayAmount;
	}

	public String getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	
	/**
	 * Each QDNetJsonRequest reads this once in its constructor, so a change applies only to
	 * requests created afterwards; both the default and the value cleanApp restores are 60000.
	 */
	public int getNetwork_timeout() {
		return network_timeout;
	}

	public void setNetwork_timeout(int network_timeout) {
		this.network_timeout = network_timeout;
	}

	public String getSwipeCardNumber() {
		return swipeCardNumber;
	}

	public void setSwipeCardNumber(String swipeCardNumber) {
		this.swipeCardNumber = swipeCardNumber;
	}

	public String getSwipeElfinNum() {
		return swipeElfinNum;
	}

	public void setSwipeElfinNum(String swipeElfinNum) {
		this.swipeElfinNum = swipeElfinNum;
	}

	public ClientTransferBeanV2 getClientTransferBeanV2() {
		return clientTransferBeanV2;
	}

	public void setClientTransferBeanV2(ClientTransferBeanV2 clientTransferBeanV2) {
		this.clientTransferBeanV2 = clientTransferBeanV2;
	}

	public ClientRepaymentBeanV2 getClientRepaymentBeanV2() {
		return clientRepaymentBeanV2;
	}

	public void setClientRepaymentBeanV2(
			ClientRepaymentBeanV2 clientRepaymentBeanV2) {
		this.clientRepaymentBeanV2 = clientRepaymentBeanV2;
	}
	
	public ClientDeviceNumberBean getClientDeviceNumberBean() {
		return clientDeviceNumberBean;
	}

	public void setClientDeviceNumberBean(
			ClientDeviceNumberBean clientDeviceNumberBean) {
		this.clientDeviceNumberBean = clientDeviceNumberBean;
	}
	
	public int getEqstyle() {
		return eqstyle;
	}

	public void setEqstyle(int eqstyle) {
		this.eqstyle = eqstyle;
	}
	
	public  String getSwipeName(){
		return this.swipeName;
	}
	
	public void setSwipeName(String name){
		this.swipeName = name;
	}

	
	public ClientNoCardPayBean getClientNoCardPayBean() {
		return clientNoCardPayBean;
	}

	public void setClientNoCardPayBean(ClientNoCardPayBean clientNoCardPayBean) {
		this.clientNoCardPayBean = clientNoCardPayBean;
	}

	/**
	 * The database is closed before its reference is dropped, the fields go back to their declared
	 * defaults, and onCreate runs last to rebuild the adapter, handler, version and header list.
	 */
	public void cleanApp(){
		if(dbAdapter != null){
			dbAdapter.close();
		}
		header = null;
		appSign = null;
		elfin_type = 1;
		clientReqType = 0;
		inputNumTemp = null;
		guid = null;
		QDDrveSo.ICFirst = true;
		cardNum = null;
		clientConsumeBean = null;
		clientQueryBean = null;
		clientSkydownloadBean = null;
		clientTransferBean = null;
		clientRepaymentBean = null;
		dbAdapter = null;
		qdUEHandler = null;
		appOrderid = null;
		appVersion = null;
		// loopArray and finalSign are not rebuilt by onCreate and stay null until other code
		// assigns them.
		loopArray = null;
		finalSign = null;
		// A new single-permit semaphore replaces the old one, so a permit still held or awaited on
		// the old object no longer affects callers that read the field afterwards.
		middlewareRequestSemaphore = new Semaphore(1);
		qdTransferViewBean = null;
		qdRepaymentViewBean = null;

		clientBankCardNumberBean = null;
		availableBankCardList = null;
		bankCardUnavailableMsg = null;

		maxMoney = 0;
		moneyTooMuchMsg = null;

		eqDeviceNumberList = null;
		eqNumberUnavailableMsg = null;

		showInputPhoneNo = true;
		showUserSign = true;
		showPayeeName = true;
		showPayAmount = true;
		network_timeout = 60000;
		deviceinfo="";
		swipeCardNumber = "";
		clientTransferBeanV2 = null;
		clientRepaymentBeanV2 = null;
		clientDeviceNumberBean = null;
		eqstyle = 1;
		// Calling onCreate directly also repeats super.onCreate and the logging; this call is what
		// restores header, dbAdapter, qdUEHandler and appVersion after the nulling above.
		this.onCreate();		
	}
}
