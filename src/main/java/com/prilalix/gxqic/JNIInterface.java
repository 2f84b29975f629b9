/*
 * Wraps a native card-reader library for chip (IC) and magnetic-stripe payments: each public call
 * turns its string or numeric inputs into byte arrays, calls a native routine, and returns the
 * output bytes as a hex string, or null when the native call reports no data. Card events arrive
 * as byte messages in callBackFromJNI, which maps status codes to text, parses AID lists and
 * forwards the result with a numeric code to the static listener or to the log. getTrackData and
 * the callback share static flags, so the callback's wording follows the options of the read in
 * progress.
 */
package com.prilalix.gxqic;

import android.util.Log;

import com.prilalix.qdpayplugin.ui.listener.IcCardCallBackListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class JNIInterface extends JNIBase {

    /**
     * Native entry that begins the background reader; start calls it only after the status table
     * is filled, so lookups in the callback never see an empty table.
     */
    private native int nStart(Object mainThread); //启动守护线程
    private native int nStop();  //关闭守护线程
    /**
     * 刷卡
     * @param enable_ICFirst 默认寻卡方式，true = 优先IC，false = 优先磁道
     * @param enable_FallBack   false = 不允许FallBack, true = 允许FallBack
     * @return 输出数据长度
     */
    private native int nGetTrackData(long overTime, byte[] transDate, int transDateLen, byte[] transTime, int transTimeLen,
                                     byte[] transAmount, int transAmountLen, byte[] transAmountBackUp, int transAmountBackUpLen,
                                     byte[] transType, int transTypeLen, byte[] autoTransFlag, int autoTransFlagLen,
                                     byte[] aidInfo,int aidInfoLen, boolean enable_ICFirst, boolean enable_FallBack,
                                     byte[] outData, int outDataLen);
    private native int nGetEncData(long overTime, byte[] inData, int inDataLen, byte[] outData, int outDataLen);
    private native int nSetTransResponse(long overTime, byte[] responseData, int responseDataLen, byte[] outData, int outDataLen);
    private native int nReset();
    /**
     * Static, so one listener serves every instance, and the static callback can reach it.
     */
    public static OnRecvDataListener recvDataListener = null;
    public static IcCardCallBackListener icCardCallBackListener = null;

    /**
     * Copies of the options of the current getTrackData call; the callback reads them to choose
     * its message and code.
     */
    static boolean ICFirst = false;
    /**
     * Set to true by the callback when a card answer (CCCC or AAAA) arrives, and back to false on
     * card removal, at the end of each getTrackData call, and in reset.
     */
    static boolean ICFailed = false;

    static boolean EnableFallBack = false;
    /**
     * True only while getTrackData waits on the native read; the callback uses it to add a swipe
     * prompt to the ATR failure message.
     */
    static boolean isGetTrackData = false;

    static {
        // Runs once when the class loads, so any native method can be called after that.
        System.loadLibrary("GXQ_IC");
    }

    /**
     * Maps four-character hex codes to their text for the callback's fallback branch;
     * statusCodeInit clears and refills it.
     */
    private static Hashtable<String,String> ht_StatusCode = new Hashtable<String,String>();
    String[] errorCodeMap = {
            "EE01","守护线程未正常切换",
            "EE02","未知操作类型，非刷磁条，非插IC",
            "EE03","守护线程读到非状态标识",
            "EE04","IC发送00BB指令,写串口失败",
            "EE05","IC读取00BB响应,读超时",
            "EE06","IC发送00C0指令,写串口失败",
            "EE07","IC读取00C0响应,读超时",
            "EE08","IC读取00C0响应,读取长度与请求长度不符",
            "EE15","IC读取00C0响应,校验位不正确",
            "EE18","IC读取00BB响应,读取长度与预期长度不符",

            "EE09","磁条发送00C0指令,写串口失败",
            "EE0A","磁条读取00C0响应,读超时",
            "EE0B","磁条读取00C0响应,读取长度与请求长度不符",
            "EE17","磁条读取00C0响应,校验位不正确",

            "EE0C","获取磁道数据，接收到未知状态字，其长度等于2。未知流程中。",
            "EE0D","获取磁道数据，接收到未知状态字，其长度大于2。判断为在IC卡流程中。",
            "EE12","获取磁道数据，接收到未知状态字，其长度大于2。判断为在非IC卡流程中。",

            "EE0E","加密数据，发送00A6指令，写串口失败",
            "EE0F","加密数据，读取00A6响应，读超时",
            "EE19","加密数据，读取00A6响应，读取长度与预期长度不符",

            "EE10","加密数据，发送00C0指令，写串口失败",
            "EE11","加密数据，读取00C0响应，读超时",
            "EE14","加密数据，读取00C0响应,读取长度与请求长度不符",
            "EE16","加密数据，读取00C0响应,校验位不正确",

            "EE20","写回发卡方认证结果，发送00A6指令，写串口失败",
            "EE21","写回发卡方认证结果，读取00A6响应，读超时",
            "EE22","写回发卡方认证结果，读取00A6响应，读取长度与预期长度不符",

            "EE23","写回发卡方认证结果，发送00C0指令，写串口失败",
            "EE24","写回发卡方认证结果，读取00C0响应，读超时",
            "EE25","写回发卡方认证结果，读取00C0响应,读取长度与请求长度不符",
            "EE26","写回发卡方认证结果，读取00C0响应,校验位不正确",
    };

    String[] statusCodeMap = {
            "DD01","有IC卡插入",
            "DD02","无IC卡插入",
            "DD03","启动成功",
            "DD04","启动失败",
            "DD05","关闭成功",
            "DD06","关闭失败",
            "DD07","执行fallback操作，即要求刷卡",
    };

    public void start(Object mainThread){
        // The table is refilled before the native start so that codes reported right after
        // starting can be resolved.
        statusCodeInit();
        nStart(mainThread);
    }

    public void stop() {
        // Flags and the status table are reset before the daemon stops, so a later start begins
        // from clean state.
        reset();
        nStop();
    }

    public JNIInterface() {}

    /**
     * Blocks on the native read and returns the card data as a hex string, or null when the native
     * call returns zero or a negative value; transDate, transTime and transType must not be null,
     * while autoTransFlag and aidInfo may be.
     */
    public String getTrackData(long timeOut, String transDate, String transTime, double transAmount,
                               double transAmountBackUp, String transType, String autoTransFlag, String aidInfo,
                               boolean enableICFirst, boolean enableFallBack) {

        // Set before the native call so callbacks fired during the read see this call's options.
        isGetTrackData = true;
        ICFirst = enableICFirst;
        EnableFallBack = enableFallBack;
        byte[] b_TransDate,b_TransTime,b_TransAmount,b_TransAmount_BackUp;
        byte[] b_TransType = null;
        byte[] b_AutoTransFlag = null;
        byte[] b_AidInfo = null;

        // The amount becomes a 12-digit count of cents, for example 12.34 gives Math.round(1234.0)
        // = 1234 and then "000000001234"; the int cast keeps this exact only up to
        // Integer.MAX_VALUE cents.
        String amount = String.format("%012d",(int)Math.round(transAmount * 100));
        String amount_BackUp = String.format("%012d",(int)Math.round(transAmountBackUp * 100));

        b_TransDate = ConvertTools.strToHexByte(transDate);
        b_TransTime = ConvertTools.strToHexByte(transTime);
        b_TransAmount = ConvertTools.strToHexByte(amount);
        b_TransAmount_BackUp = ConvertTools.strToHexByte(amount_BackUp);
        b_TransType = ConvertTools.strToHexByte(transType);

        // A null flag or AID string is passed to the native call as a null array with length 0.
        if(autoTransFlag != null)
            b_AutoTransFlag = ConvertTools.strToHexByte(autoTransFlag);
        if(aidInfo != null)
            b_AidInfo = ConvertTools.strToHexByte(aidInfo);

        String returnString;
        byte[] outputData = new byte[1024];
        int b_AutoTransFlagLen = 0;
        if (b_AutoTransFlag != null)
            b_AutoTransFlagLen = b_AutoTransFlag.length;
        int b_AidInfoLen = 0;
        if (b_AidInfo != null)
            b_AidInfoLen = b_AidInfo.length;

        // The native call writes into a 1024-byte buffer, and its return value is taken as the
        // number of bytes filled.
        int dataLen = nGetTrackData(-1, b_TransDate,b_TransDate.length,b_TransTime,b_TransTime.length,
                b_TransAmount,b_TransAmount.length, b_TransAmount_BackUp,b_TransAmount_BackUp.length,
                b_TransType,b_TransType.length, b_AutoTransFlag,b_AutoTransFlagLen,
                b_AidInfo,b_AidInfoLen, enableICFirst, enableFallBack, outputData,1024);

        // Only the first dataLen bytes are copied, so leftover buffer bytes never reach the
        // returned hex string.
        if(dataLen > 0){
            byte[] tmpBytes = new byte[dataLen];
            System.arraycopy(outputData, 0, tmpBytes, 0, dataLen);
            isGetTrackData = false;
            ICFailed = false;
            returnString = ConvertTools.bytesToHexStr(tmpBytes);
        }
        else{
            // Both paths clear the read flags, so a failed read leaves no stale state for the
            // callback.
            isGetTrackData = false;
            ICFailed = false;
            returnString = null;
        }

        return returnString;
    }

    /**
     * Sends data for encryption: a two-character length prefix from DecToHex is put before the
     * text, then "F" is appended until the string has 16 characters; for example, six characters
     * of data plus the two-character prefix make 8 characters, and eight F's are added. Strings of
     * 16 or more characters get no padding. The result is uppercase hex, or null when the native
     * call returns no data.
     */
    public String getEncData(String data) {
        byte[] b_EncData;
        String s = ConvertTools.DecToHex(data.length(),2)+data;

        if(s != null) {
            //add padbytes
            while (s.length() < 16) {
                s += "F";
            }
        }else
            return null;

        b_EncData = ConvertTools.strToHexByte(s);

        String returnString;
        byte[] outputData = new byte[128];
        int dataLen = nGetEncData(-1, b_EncData,b_EncData.length,outputData, 128);

        if(dataLen > 0){
            byte[] tmpBytes = new byte[dataLen];
            System.arraycopy(outputData, 0, tmpBytes, 0, dataLen);
            returnString = ConvertTools.bytesToHexStr(tmpBytes).toUpperCase();
        }
        else{
            returnString = null;
        }

        return returnString;
    }


    /**
     * The prefix counts bytes, not characters, because responseData is a hex string: 20 hex
     * characters give a length of 10. An odd-length string rounds down through integer division.
     */
    public String setTransResponse(String responseData) {
        byte[] b_ResponseData;
        b_ResponseData = ConvertTools.strToHexByte(ConvertTools.DecToHex(responseData.length()/2,2)+responseData);

        String returnString;
        byte[] outputData = new byte[1024];
        int dataLen = nSetTransResponse(-1, b_ResponseData,b_ResponseData.length,outputData, 1024);

        if(dataLen > 0){
            byte[] tmpBytes = new byte[dataLen];
            System.arraycopy(outputData, 0, tmpBytes, 0, dataLen);
            returnString = ConvertTools.bytesToHexStr(tmpBytes).toUpperCase();
        }
        else{
            returnString = null;
        }

        return returnString;
    }

    /**
     * Clears every shared flag, refills the status table and then resets the native side; stop
     * calls it before ending the daemon.
     */
    public void reset() {
        ICFirst = false;
        ICFailed = false;
        EnableFallBack = false;
        isGetTrackData = false;
        statusCodeInit();
        nReset();
    }

    public void setOnRecvDataListener(OnRecvDataListener listener) {
        recvDataListener = listener;
    }


    /**
     * Holds more codes than the two arrays above, including EE27 to EE32, and is the only source
     * the callback consults for unknown codes.
     */
    private static void statusCodeInit() {
        ht_StatusCode.clear();
        ht_StatusCode.put("EE01","守护线程未正常切换");
        ht_StatusCode.put("EE02","未知操作类型，非刷磁条，非插IC");
        ht_StatusCode.put("EE03","守护线程读到非状态标识");
        ht_StatusCode.put("EE04","IC发送00BB指令,写串口失败");
        ht_StatusCode.put("EE05","IC读取00BB响应,读超时");
        ht_StatusCode.put("EE06","IC发送00C0指令,写串口失败");
        ht_StatusCode.put("EE07","IC读取00C0响应,读超时");
        ht_StatusCode.put("EE08","IC读取00C0响应,读取长度与请求长度不符");
        ht_StatusCode.put("EE15","IC读取00C0响应,校验位不正确");
        ht_StatusCode.put("EE18","IC读取00BB响应,读取长度与预期长度不符");

        ht_StatusCode.put("EE09","磁条发送00C0指令,写串口失败");
        ht_StatusCode.put("EE0A","磁条读取00C0响应,读超时");
        ht_StatusCode.put("EE0B","磁条读取00C0响应,读取长度与请求长度不符");
        ht_StatusCode.put("EE17","磁条读取00C0响应,校验位不正确");


        ht_StatusCode.put("EE0C","获取磁道数据，接收到未知状态字，其长度等于2。未知流程中。");
        ht_StatusCode.put("EE0D","获取磁道数据，接收到未知状态字，其长度大于2。判断为在IC卡流程中。");
        ht_StatusCode.put("EE12","获取磁道数据，接收到未知状态字，其长度大于2。判断为在非IC卡流程中。");

        ht_StatusCode.put("EE0E","加密数据，发送00A6指令，写串口失败");
        ht_StatusCode.put("EE0F","加密数据，读取00A6响应，读超时");
        ht_StatusCode.put("EE19","加密数据，读取00A6响应，读取长度与预期长度不符");

        ht_StatusCode.put("EE10","加密数据，发送00C0指令，写串口失败");
        ht_StatusCode.put("EE11","加密数据，读取00C0响应，读超时");
        ht_StatusCode.put("EE14","加密数据，读取00C0响应,读取长度与请求长度不符");
        ht_StatusCode.put("EE16","加密数据，读取00C0响应,校验位不正确");

        ht_StatusCode.put("EE20","写回发卡方认证结果，发送00A6指令，写串口失败");
        ht_StatusCode.put("EE21","写回发卡方认证结果，读取00A6响应，读超时");
        ht_StatusCode.put("EE22","写回发卡方认证结果，读取00A6响应，读取长度与预期长度不符");
        ht_StatusCode.put("EE23","写回发卡方认证结果，发送00C0指令，写串口失败");
        ht_StatusCode.put("EE24","写回发卡方认证结果，读取00C0响应，读超时");
        ht_StatusCode.put("EE25","写回发卡方认证结果，读取00C0响应,读取长度与请求长度不符");
        ht_StatusCode.put("EE26","写回发卡方认证结果，读取00C0响应,校验位不正确");

        ht_StatusCode.put("EE27","获取多AID，发送00C0指令，写串口失败");
        ht_StatusCode.put("EE28","加密数据，返回数据CRC验证失败");
        ht_StatusCode.put("EE29","写回发卡方认证结果，返回数据CRC验证失败");
        ht_StatusCode.put("EE30","磁条处理过程，返回数据CRC验证失败");
        ht_StatusCode.put("EE31","IC处理过程，返回数据CRC验证失败");
        ht_StatusCode.put("EE32","无可用AID");

        ht_StatusCode.put("DD01","有IC卡插入");
        ht_StatusCode.put("DD02","无IC卡插入");
        ht_StatusCode.put("DD03","启动成功");
        ht_StatusCode.put("DD04","启动失败");
        ht_StatusCode.put("DD05","关闭成功");
        ht_StatusCode.put("DD06","关闭失败");
        ht_StatusCode.put("DD07","执行fallback操作，即要求刷卡");

    }



    /**
     * callback function by JNI
     */
    private static void callBackFromJNI(byte[] msg, int msgLen) {

        // Every message is turned into an uppercase hex string and matched against fixed codes;
        // strCode stays 0 for plain notices and becomes 1 (insert the chip card), 2 (ATR read), or
        // 3 (fallback to swipe).
        String msgStr = ConvertTools.bytesToHexStr(msg).toUpperCase();
        int strCode = 0;
        // Filled only for AID list messages; every other message sends an empty table to the
        // listener.
        Hashtable<Integer,String> ht_aids = new Hashtable<Integer, String>();

        if("DD01".equals(msgStr)){
            msgStr = "有卡插入";
        }else if("DD02".equals(msgStr)){
            msgStr = "无卡插入";
        }else if("DD03".equals(msgStr)){
            msgStr = "启动成功";
        }else if("DD05".equals(msgStr)){
            msgStr = "关闭成功";
        }else if("DD07".equals(msgStr)){
            msgStr = "IC卡验证失败，请刷卡...";
            strCode = 3;
        }else if("BBBB".equals(msgStr)){
            ICFailed = false;
            msgStr = "卡已拔出";
        }else if("CCCC".equals(msgStr)){
            // Whether the prompt to swipe is added depends on both fallback being enabled and a
            // track read being in progress.
            ICFailed = true;
            if(EnableFallBack) {
                if(isGetTrackData) {
                    msgStr = "有卡插入，但获取ATR失败。请刷卡...";
                }else{
                    msgStr = "有卡插入，但获取ATR失败";
                }
            }
            else{
                msgStr = "有卡插入，但获取ATR失败";
            }

        }else if("AAAA".equals(msgStr)){
            ICFailed = true;
            strCode = 2;
            msgStr = "有卡插入，获取ATR成功";
        }else if("9999".equals(msgStr)){
            msgStr = "有卡插入，未做ATR";
        }else if("EE03".equals(msgStr)){
            msgStr = "守护线程读到非状态标识";
        }else if("EE18".equals(msgStr)){
            msgStr = "IC读取00BB响应,读取长度与预期长度不符";
        }else if("EE0C".equals(msgStr)){
            msgStr = "刷卡或插卡失败，请重新刷卡或插卡...";
        }else if("EE0D".equals(msgStr)){
            msgStr = "插卡失败，请重新插卡...";
        }else if("EE12".equals(msgStr)){
            msgStr = "刷卡或插卡失败，请重新刷卡或插卡...";
        }else{
            // A four-character code starting with 61 reports a stripe swipe; with IC-first enabled
            // it asks for the chip to be inserted instead.
            if((msgStr != null && msgStr.startsWith("61")) && msgStr.length() == 4){

                if(ICFirst ){
                    msgStr = "此卡为IC卡，请插卡...";
                    strCode = 1;

                }else{
                    msgStr = "刷卡成功";
                }
            }else if((msgStr != null && msgStr.startsWith("61")) && msgStr.endsWith("9000") && msgStr.length() >= 46){

                String msgStrTmp,aidData,aid,aidDescription,aidIndex;
                int partLen,aidLen,aidDescriptionLen, aidIndexLen;
                int allLen,index;
                msgStrTmp = msgStr;
                msgStr = "";
                allLen = msgStrTmp.length();
                index = 0;
                // Each pass skips a tag, reads a length byte doubled into hex characters, and
                // takes the value; the outer record's value is kept whole as aidData but not
                // skipped, so the AID, description and index records are read from inside it. A
                // length byte of "05", for example, covers 10 hex characters. The loop stops once
                // fewer than 8 characters remain, which leaves out the trailing status word.
                while(index < allLen-8) {
                    index += 2;
                    partLen = ConvertTools.HexToInt(msgStrTmp.substring(index,index + 2)) * 2;
                    index += 2;
                    aidData = msgStrTmp.substring(index,index + partLen);

                    index += 2;
                    aidLen = ConvertTools.HexToInt(msgStrTmp.substring(index,index + 2)) * 2;
                    index += 2;
                    aid = msgStrTmp.substring(index,index + aidLen);

                    index += aidLen;
                    index += 2;
                    aidDescriptionLen = ConvertTools.HexToInt(msgStrTmp.substring(index,index + 2)) * 2;
                    index += 2;
                    aidDescription = ConvertTools.ASCIIToStr(msgStrTmp.substring(index,index + aidDescriptionLen));

                    index += aidDescriptionLen;
                    index += 2;
                    aidIndexLen = ConvertTools.HexToInt(msgStrTmp.substring(index,index + 2)) * 2;
                    index += 2;
                    aidIndex = msgStrTmp.substring(index,index + aidIndexLen);

                    index += aidIndexLen;
                    // The index must be decimal digits or Integer.valueOf throws; a repeated index
                    // replaces the earlier entry. Each value has the form aid:description^aidData.
                    ht_aids.put(Integer.valueOf(aidIndex),aid+":"+aidDescription+"^"+aidData);
                }
            }else {
                // An unknown code gives a null description, which string concatenation prints as
                // "null".
                String errorDescription = ht_StatusCode.get(msgStr);
                msgStr += " : " + errorDescription;
            }
        }

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sDateFormat.format(new Date());

        // The message is wrapped in CRLF with a timestamp for the listener; without a listener
        // only the text is logged and any AID table is dropped.
        if (null != recvDataListener) {
            recvDataListener.OnRecvDataNotify(strCode, "\r\n[ " + datetime + " ] : " + msgStr + "\r\n", ht_aids);
        } else {
            Log.d("ANDROID_LOG", "Msg From JNI By Log : " + msgStr);
        }
    }
}
