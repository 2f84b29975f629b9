/*
 * Shared global state for the payment plugin, held in static fields: fixed endpoint and version
 * constants, JSON key names, numeric interface codes, and mutable session, user, screen and UI
 * values that other classes read and write directly, with no setters or locking. Alongside them
 * sit stateless string helpers: a CJK-character test, two-decimal amount formatting, password,
 * mobile-number and mail patterns, name masking and an allowed-character check. None of the
 * helpers reads or writes the static fields, so they can be called in any order.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.app.Activity;
import android.app.Dialog;

import com.prilalix.qdpayplugin.view.camera.User;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局变量类
 *
 */
public class Property {

    public static Activity activity;
    /**
     * Only the reference is final, so every caller shares this one instance for the life of the
     * process.
     */
    public static final User userInfo = new User();
    public static final String  WEBURL="http://192.168.208.7:8007/oem_personal/business/gxq/";
  	public static final String BACKURL = "https://payments.example/";
    public static final String autoUrl="https://payments.example/payments/public/webpage/auto?";
    public static final String URLSTRING = "http://plugin.example/entry.php";  //接口地址
    public static final String SECRETKEY = "123456789012345678901234";  // 加密秘钥
    public static final String cryptoStr = "yes";

    /**
     * The constants from here through QUERYTYPE are key names, not values; where a value is kept,
     * it sits in a matching *_VALUE field below.
     */
    public static final String TRADEID = "tradeId";//交易类型
    public static final String RETURNCODE = "returnCode";//返回码
    public static final String RETURNCODE_SUCCESS = "1";//交易成功
    public static final String RETURNMSG = "returnMsg";//返回信息
    public static final String LOGINFLAG = "loginFlag";//登录方式
    public static final String SERIALNO = "serialNo";//流水号
    public static final String PARTNERNO = "partnerNo";//合作方标示号
    public static final String VERSIONNO = "versionNo";//当前APK版本号
    public static final String SDNO = "sdNo";
    public static final String HTTP_DATAINFO = "dataInfo";//解密后信息
    public static final String QUERYTYPE = "queryType";//查询类型

    public static final String versionNo_Value = "Q.A.0.7.8"; // 版本号
    public static final String PARTNERNO_VALUE = "10000010002";//合作方标示号配置为10000010002
    public static int sdNo_value = 0;

    public static final String CHANNL = "个人版";


    public static String ZHONGDUANLEIXING = "android";//终端类型
    public static String shoujixitongbanbenhao = "";//手机系统版本号
    public static String LOGINFLAG_VALUE = "";//登录方式
    public static String SERIALNO_VALUE = "";//流水号
    public static String TRADEID_VALUE = "";//当前交易类型

    public static String shanghumingcheng = "演示商户"; //商户名称

    /*
     * 营销中心接口
     */
    public static int QDTransferOrder = 1;// 服务端下单
    /**
     * The codes run 1 to 14 and then 16, and no field here holds 15. They are plain non-final
     * ints, so any code can reassign one and change what it stands for.
     */
    public static int QDtransferImg = 2;// 服务端下单异步获取刷卡验签书写页面图片
    public static int Validate = 3; // 快付通查询订单接口1
    public static int PayPluginPromptlypay = 4; // 快付通查询订单接口2 即时消费接口
    public static int RepaymentOrder = 5; // 生成还款计划多次还款
    public static int UploadPhoto = 6; // 多次还款上传手持身份证照片
    public static int IsRealNameAuthen = 7; // 查询是否实名认证
    public static int QUERYAMOUNTSTATE = 8; // 查询申请额度状态
    public static int QUERYPROTOCOLACCOUT = 9; // 查询用户协议账号列表
    public static int ACCOUNTPROTOCOLBINDINGS = 10; // 账号协议绑定解绑
    public static int QUERYPROTOCOLACCOUNTSSTATE = 11; // 查询账号协议绑定信息列表
    public static int QUERYPROTOCOLACCOUNTDETAIL = 12; // 查询协议账号下的账号详细信息
    public static int SALEPAYEENAME = 13; // 快捷卡拦截收款人姓名
    public static int TRANSACTIONRECORDS = 14; // 查询交易记录接口
    public static int USERSIGN = 16; // 用户登陆接口

    public static int screenWidth;
    public static int screenHeight;
    public static boolean isSeeSysNewCount = false; // 是业务主动跳转还是系统自动跳转
    public static boolean isFrontCamera = true; // 是否是前置摄像头
    public static String sdmType = "1"; // 成功 1 失败 2
    public static int QueryType = -1;

    // 复核会话id
    public static String sysInfoNum = "";

    public static String userName = "";

    public static String email = "";

    public static String userId = "";

    //当前手机号码
    public static String phoneNumber = "";
    //预留手机号码(后三位)
    public static String ContactsPhoneNumber = "";
    //全局输入的手机号
    public static String inputPhoneNumber = "";

    // 启动请求是结束的
    public static boolean isEndOne = true;
    // 启动请求是结束的
    public static boolean isEndTwo = true;
    //手电筒是否开启
    public static int isFlash = 0;
    //是否开启身份证识别
    public static String idCardFlag = "0";// 1开启0不开启

    //是否第一次启动应用
    public static boolean isFirst = false;
    //会话id
    public static String sessionId = "";

    //是否登陆
    public static boolean isLogin = false;

    public static TimerTask task;
    public static Timer timer;

    //推送是否连网
    public static boolean Net = false;

    //身份证是否识别成功
    public static String img1status = "0";
    public static String img2status = "0";


    //加强校验失败原因
    public static String improveFailReason = "";

    public static boolean isHaveIdCardCount = false;


    //小菊花弹出框
    public static Dialog dialogLittle;
    public static Dialog dialog;
    /**
     * @Title: isHaveChina
     * @Description: (判断字符串中是否包含中文，包含时返回 false)
     * @return: boolean
     */
    public static boolean isHaveChina(String valueStr) {


        // Tests one char at a time against the range U+4E00 to U+9FA5 and stops at the first hit.
        // So "ab中" gives false, while "ab1" or an empty string gives true; a null argument throws
        // NullPointerException at length().
        for (int i = 0; i < valueStr.length(); i++) {
            char codePoint = valueStr.charAt(i);
            String get = String.valueOf(codePoint);
            boolean isEmoji = get.matches("[\u4E00-\u9FA5]");
            if (isEmoji) {
                return false;
            }
        }

        return true;
    }


    // 将字符串类型转换为符合格式的 double
    public static String StrToDouble(String str) {
        // 设置返回格式,返回两位小数的 double 类型
        DecimalFormat df = new DecimalFormat("0.00");
        // 接受原来的 double 值,由于 double 类型比较精确,
        // 所以在显示时容易出现 000001 此类问题
        Double dou;
        // Formats with pattern 0.00 under DecimalFormat's default HALF_EVEN rounding, so "3.14159"
        // gives "3.14" and "2" gives "2.00". Non-numeric text is caught and returned unchanged,
        // but null is not caught, since parseDouble throws NullPointerException.
        try {
            dou = Double.parseDouble(str);
            str = df.format(dou);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Accepts 2 to 32 word characters (letters, digits, underscore) with at least one letter and
     * one digit. The first pattern needs a letter before a digit and the second a digit before a
     * letter, while the lookahead rejects 33 or more. Thus "abc123" passes the first pattern,
     * "123abc" passes the second and "abcdef" fails both.
     */
    public static boolean matcherPSW(String psw) {
        Pattern p1 = Pattern.compile("^(?!\\w{33,})\\w*[a-zA-Z]\\w*\\w*[0-9]\\w*$");
        Matcher m1 = p1.matcher(psw);

        if (!m1.matches()) {
            Pattern p2 = Pattern
                    .compile("^(?!\\w{33,})\\w*[0-9]\\w*\\w*[a-zA-Z]\\w*$");
            Matcher m2 = p2.matcher(psw);
            System.out.println("p2" + m2.matches());
            return m2.matches();
        }

        System.out.println(m1.matches());
        return m1.matches();
    }

    // 验证是否是手机号
    public static boolean checkUnicomMobile(String mobile) {
        // The number has eleven digits: a 13x, 15x or 18x prefix and then eight more. [^4,\D]
        // excludes '4', the comma and non-digits, so "13812345678" passes while "15412345678" and
        // "17012345678" fail.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher( mobile );
        System.out.println(mobile+" "+m.matches());
        return m.matches();
    }


    /*
    ** 按 valType 屏蔽姓名：
　　0：全屏蔽，显示为 ** / **** / ***
　　1：开头的字（四字姓名为前两个字）替换为 *，其余显示
　　2: 只显示开头的字（四字姓名为前两个字），其余替换为 *
　　其他：原样显示
*/
    public static String customerNameShow(String str, String valType) {
        String formatName = "";
        // An empty name returns "--" before valType is parsed, and a null name throws
        // NullPointerException here.
        if (str.equals("")) {
            formatName = "--";
        } else {
            int strLen = str.length();
            // valType must be a decimal integer string or parseInt throws NumberFormatException;
            // any value other than 0, 1 or 2 returns the name unchanged.
            int Input = Integer.parseInt(valType);
            // For "AB", valType 0, 1 and 2 give "**", "*B" and "A*".
            if (strLen == 2) {
                switch (Input) {
                    case 0:
                        formatName = "**";
                        break;
                    case 1:
                        formatName = "*" + str.substring(1, str.length());
                        break;
                    case 2:
                        formatName = str.substring(0, 1) + "*";
                        break;
                    default:
                        formatName = str;
                        break;
                }
            } else if (strLen == 4) {
                // For "ABCD", valType 0, 1 and 2 give "****", "**CD" and "AB**".
                switch (Input) {
                    case 0:
                        formatName = "****";
                        break;
                    case 1:
                        formatName = "**" + str.substring(2, str.length());
                        break;
                    case 2:
                        formatName = str.substring(0, 2) + "**";
                        break;
                    default:
                        formatName = str;
                        break;
                }
            } else {
                // Every other length, including 1, 3 and 5 or more, gives "***" for case 0 and
                // appends exactly two stars for case 2. So "ABC" gives "***", "*BC" and "A**", and
                // a five-character name with 0 still gives "***".
                switch (Input) {
                    case 0:
                        formatName = "***";
                        break;
                    case 1:
                        formatName = "*" + str.substring(1, str.length());
                        break;
                    case 2:
                        formatName = str.substring(0, 1) + "**";
                        break;
                    default:
                        formatName = str;
                        break;
                }
            }
        }
        return formatName;
    }

    /*
       邮箱地址
    */
    public static boolean checkIsMail(String mCnt) {
        String regex = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher( mCnt );
        System.out.println(mCnt+" "+m.matches());
        return m.matches();

    }
    /*
       是否含有特殊字符
       [`~!@#$%^&*()+=|{}':;',\\[\\].<>《》·/?～！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|一-龥|\w|\s|\\\\]*
     */
    public static boolean checkCode(String code) {
        // With the trailing *, the input matches only if every character is in the class: the
        // listed ASCII and full-width punctuation, ideographs from 一 to 龥, word characters,
        // whitespace and backslash, with each | taken literally. An empty string returns true, and
        // "a-b" returns false because the ASCII hyphen only acts as the range sign.
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>《》·/?～！@#￥%……&*（）—" +
                "—+|{}【】‘；：”“’。，、？|一-龥|\\w|\\s|\\\\]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher( code);
        System.out.println(code+" "+m.matches());
        return m.matches();
    }
}
