/*
 * Holds process-wide settings as statics: mutable flags that one screen sets and another reads,
 * card-terminal payment state, and getters that return service endpoints, a SOAP namespace and
 * service keys. A few getters forward to AppConfig, so those values come from there; the rest are
 * fixed strings. Every field is a plain static, so values persist across activities only while the
 * process lives and return to their initializers after a restart; no access is synchronized.
 */
package com.cn.cyderia.view.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cn.cyderia.activity.AppConfig;

/**
 * 全局配置：服务地址、密钥、跨界面标志（主程序与 velnelin 刷卡终端共用）
 */
public class YXH_AppConfig {
	/**
	 * Read by isSpecialNum, so switching it also changes that check.
	 */
	public static boolean IsDebug = false;
	public static final String YTSW_VER = "1.0.0";
	/** 本地保存账号密码的 DES 密钥 */
	public static final String Encdeskey = "LOCAL_DES_KEY_PLACEHOLDER";
	/** 终端密码键盘 PIN 加密 3DES 密钥（十六进制，16 字节） */
	public static String key = "4B6188ADE3534AFE8B81ED726C13AC9C";

	// 跨界面状态
	public static boolean isFromOpenPage = false;
	public static boolean isToInstall = false;
	public static boolean isFromYXHPay = false;
	public static boolean isFromUnionpay = false;
	public static boolean rechargeSuccess = false;
	public static boolean IsFromOrderDetails = false;
	public static boolean isCompleteRegistration = false;
	public static boolean isCompleteBindBankChoose = false;
	public static boolean isCompleteRealNameAddressChoose = false;

	// 刷卡终端（velnelin）状态
	public static String FailureReasons = "";
	public static boolean isSucceedPay = false;
	public static boolean IsSignSucceed = false;
	public static boolean IsInterruptPay = false;
	public static int AMOUNT = 0;

	/** 横屏（宽大于高）的设备 */
	public static boolean IsExScreen() {
		// System resources are used, so no Context is needed; a square display gives false.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels > dm.heightPixels;
	}

	/** 特权：允许 10 元以下的收款（测试环境） */
	public static boolean isSpecialNum() {
		return IsDebug;
	}

	public static String getAdSpace() {
		// Delegates to AppConfig, like the real-name getters below.
		return AppConfig.getAdSpace();
	}

	public static String getCloudCallNameSpace() {
		// If passed as the nameSpace argument to WebServiceUtils.callWebService, it is
		// concatenated straight onto the method name, so the trailing slash matters.
		return "http://tempuri.org/";
	}

	/** 银联控件模式：01 测试环境 */
	public static String getUnionpayMode() {
		return "01";
	}

	// 实名认证、银行卡
	public static String getRealNameUrl() {
		return AppConfig.getRealNameUrl();
	}

	public static String getRealNameHttpUrl() {
		return AppConfig.getRealNameHttpUrl();
	}

	public static String getRealNameKey() {
		return AppConfig.getRealNameKey();
	}

	public static String getBindBankCard() {
		return "http://account.live.example/service/BankCardService.asmx";
	}

	public static String getBindBankCardHttpUrl() {
		return "http://account.live.example/service/BindBankCard.aspx";
	}

	// 主业务服务
	public static String getThirdUrl() {
		return "http://third.live.example/service/ThirdService.asmx";
	}

	public static String getThirdKey() {
		return "THIRD_SERVICE_KEY_PLACEHOLDER";
	}

	public static String getUnionpayUrl() {
		return "http://third.live.example/service/UnionpayService.asmx";
	}

	public static String getQHBUrl() {
		// Ends with a query separator, so callers append parameters directly.
		return "http://third.live.example/web/RedPacketList.aspx?";
	}

	public static String getSpreadUrl() {
		// Ends with the parameter name, so the node code is appended as is.
		return "http://third.live.example/web/Spread.aspx?nodecode=";
	}

	public static String getImagehostUrl() {
		// Ends with a slash; append only the image file name.
		return "http://third.live.example/images/";
	}

	public static String getProductDetailwebview() {
		// Append the product id directly.
		return "http://third.live.example/web/ProductDetail.aspx?id=";
	}

	// 云呼
	public static String getCloudCallUrl() {
		return "http://cloudcall.live.example/service/CloudCallService.asmx";
	}

	public static String getCloudCallAUTH() {
		return "CLOUDCALL_SERVICE_KEY_PLACEHOLDER";
	}

	// 收款、快捷支付
	public static String getOrderGatheringURL() {
		return "http://gathering.live.example/service/OrderGatheringService.asmx";
	}

	public static String getNewOrderGatheringURL() {
		return "http://gathering.live.example/service/OrderGatheringServiceV2.asmx";
	}

	/**
	 * An .aspx page rather than an .asmx service like its neighbours.
	 */
	public static String getOGURL() {
		return "http://gathering.live.example/notify/OrderGatheringNotify.aspx";
	}

	public static String getOrderGatheringKey() {
		return "GATHERING_SERVICE_KEY_PLACEHOLDER";
	}

	public static String getTongdaoUrl() {
		return "http://gathering.live.example/service/GetTongdao.aspx";
	}

	public static String getSubmitCDKEYUrl() {
		return "http://gathering.live.example/service/FastPayService.asmx";
	}

	public static String getSubmitCDKEYKey() {
		return "FASTPAY_SERVICE_KEY_PLACEHOLDER";
	}

	// 会员：收货地址、密码
	public static String getMenberUrl() {
		return "http://member.live.example/service/MemberService.asmx";
	}

	/**
	 * Returns the same endpoint as getSendValidCodeUrl and getSetPwUrl, so changing one address
	 * means changing all three.
	 */
	public static String getChangePwUrl() {
		return "http://member.live.example/service/PasswordService.asmx";
	}

	public static String getSendValidCodeUrl() {
		return "http://member.live.example/service/PasswordService.asmx";
	}

	public static String getSetPwUrl() {
		return "http://member.live.example/service/PasswordService.asmx";
	}

	public static String getMenberKey() {
		return "MEMBER_SERVICE_KEY_PLACEHOLDER";
	}

	// 注册、登录
	public static String getCheckUrl() {
		// Same endpoint as getRegisterUrl.
		return "http://member.live.example/service/RegisterService.asmx";
	}

	public static String getRegisterUrl() {
		return "http://member.live.example/service/RegisterService.asmx";
	}

	public static String getAUTH() {
		return "REGISTER_SERVICE_KEY_PLACEHOLDER";
	}

	public static String getAppLogionUrl() {
		return "http://member.live.example/service/LoginService.asmx";
	}

	public static String getLoginKey() {
		return "LOGIN_SERVICE_KEY_PLACEHOLDER";
	}

	// 版本更新
	public static String getUpdateUrl() {
		return "http://update.live.example/service/UpdateService.asmx";
	}

	public static String getPassSeed() {
		return "UPDATE_SERVICE_KEY_PLACEHOLDER";
	}

	// 刷卡终端支付
	public static String getVerifyOrder() {
		return "http://terminal.live.example/pay/VerifyOrder.aspx";
	}

	public static String getCreateOrder() {
		return "http://terminal.live.example/pay/CreateOrder.aspx";
	}

	public static String getConsume() {
		return "http://terminal.live.example/pay/Consume.aspx";
	}

	public static String getSignature() {
		return "http://terminal.live.example/pay/Signature.aspx";
	}
}
