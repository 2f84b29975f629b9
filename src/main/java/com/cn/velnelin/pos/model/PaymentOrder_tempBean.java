/*
 * Collects the fields of a card payment request and produces its MD5 signature. Callers fill the
 * fields through the setters, including the signing key, then call getSign. getSign joins the
 * values into numbered name=value pairs, appends the key, lowercases the whole string and hashes
 * it. After hashing, getSign replaces the account number, card password, card serial number and
 * track-two data in place with the output of YXH_RsaHelper.getRSAPayPassword, so those getters
 * return the encrypted forms afterwards. Some fields, such as bankname, cardtype, mixMainaccount
 * and panSN, are carried but not signed.
 */
package com.cn.velnelin.pos.model;

import com.cn.velnelin.view.util.YXH_MD5;
import com.cn.cyderia.view.util.YXH_RsaHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/***
 * 消费交易
 */
public class PaymentOrder_tempBean implements Serializable {
    //接口版本
    private String version;
    //商户编号
    private String merid;
    //商户订单号
    private String orderno;
    //消费金额
    private String amount;
    // 字符集
    private String charset;
    //银行卡主账号
    private String mainaccount;
    //银行卡密码
    private String bankcardpwd;
    //银行名称
    private String bankname;
    //银行卡类型
    private String cardtype;
    //交易时间
    private String tradetime;
    //日期
    private String tradedate;
    //银行卡流水号卡唯一标识
    private String cardserialno;
    //服务点代码
    private String servicepincode;
    //签名
    private String sign;
    //POS输入方式
    private String serviceInputType;
    //混合主账号
    private String mixMainaccount;
    //二磁道
    private String secondtrackdata;
    //三磁道信息
    private String thirdtrackdata;
    //签名用的Key
    private String key;
    //终端附带IC卡数据
    private String ictrackdata;
    //序列号
    private String panSN;
    //密码
    private String personalPinCode;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Holds the plain account number until getSign runs, and the value returned by
     * YXH_RsaHelper.getRSAPayPassword after it.
     */
    public String getMainaccount() {
        return mainaccount;
    }

    public void setMainaccount(String mainaccount) {
        this.mainaccount = mainaccount;
    }

    /**
     * Like the account number, this is replaced by its encrypted form when getSign runs.
     */
    public String getBankcardpwd() {
        return bankcardpwd;
    }

    public void setBankcardpwd(String bankcardpwd) {
        this.bankcardpwd = bankcardpwd;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getTradetime() {
        return tradetime;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getTradedate() {
        return tradedate;
    }

    public void setTradedate(String tradedate) {
        this.tradedate = tradedate;
    }

    public String getCardserialno() {
        return cardserialno;
    }

    public void setCardserialno(String cardserialno) {
        this.cardserialno = cardserialno;
    }

    public String getServicepincode() {
        return servicepincode;
    }

    public void setServicepincode(String servicepincode) {
        this.servicepincode = servicepincode;
    }

    public String getServiceInputType() {
        return serviceInputType;
    }

    public void setServiceInputType(String serviceInputType) {
        this.serviceInputType = serviceInputType;
    }

    public String getSecondtrackdata() {
        return secondtrackdata;
    }

    public void setSecondtrackdata(String secondtrackdata) {
        this.secondtrackdata = secondtrackdata;
    }

    public String getThirdtrackdata() {
        return thirdtrackdata;
    }

    public void setThirdtrackdata(String thirdtrackdata) {
        this.thirdtrackdata = thirdtrackdata;
    }

    public String getPersonalPinCode() {
        return personalPinCode;
    }

    public void setPersonalPinCode(String personalPinCode) {
        this.personalPinCode = personalPinCode;
    }

    public String getMixMainaccount() {
        return mixMainaccount;
    }

    public void setMixMainaccount(String mixMainaccount) {
        this.mixMainaccount = mixMainaccount;
    }

    public String getKey() {
        return key;
    }

    /**
     * The key is appended as the last segment of the signed string and is lowercased along with
     * everything else, so keys that differ only in case give the same signature.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getIctrackdata() {
        return ictrackdata;
    }

    public void setIctrackdata(String ictrackdata) {
        this.ictrackdata = ictrackdata;
    }

    public String getPanSN() {
        return panSN;
    }

    public void setPanSN(String panSN) {
        this.panSN = panSN;
    }

    /**
     * Each call rebuilds the string from the current field values and encrypts the four sensitive
     * fields again, so a second call hashes the already encrypted values and returns a different
     * signature. Call it once, after every field is set.
     */
    public String getSign() {
        // An unset field is concatenated as the text null, which then becomes part of the hashed
        // string; for example, version V1 and merid AB give a string that starts n0=v1&n1=ab after
        // lowercasing.
        String Sign1 = "N0=" + version;
        String Sign2 = "&N1=" + merid;
        String Sign3 = "&N2=" + orderno;
        String Sign4 = "&N3=" + charset;
        String Sign5 = "&N4=" + amount;
        String Sign6 = "&N5=" + mainaccount;
        String Sign7 = "&N6=" + bankcardpwd;
        String Sign8 = "&N7=" + tradetime;
        String Sign9 = "&N8=" + tradedate;
        String Sign10 = "&N9=" + serviceInputType;
        String Sign11 = "&N10=" + cardserialno;
        String Sign12 = "&N11=" + servicepincode;
        // The labels jump from N11 to N14, so bankname and cardtype never enter the signature.
        String Sign14 = "&N14=" + personalPinCode;
        String Sign15 = "&N15=" + secondtrackdata;
        String Sign16 = "&N16=" + thirdtrackdata;
        String Sign17 = "";
        //有IC卡数据时才参与签名
        if (!(ictrackdata == null || ictrackdata.length() == 0)){
            Sign17 = "&N18=" + ictrackdata;
        }

        String Sign18 = "&" + key;
        String str = Sign1 + Sign2 + Sign3 + Sign4 + Sign5 + Sign6 + Sign7 + Sign8
                + Sign9 + Sign10 + Sign11 + Sign12 + Sign14 + Sign15 + Sign16 + Sign17 +Sign18;
        String Sign_Send = (str.toLowerCase());
        String MD5Sign = "";
        try {
            // The hash is taken before the fields below are encrypted, so the signature covers the
            // plain account, password, serial number and track-two values.
            MD5Sign = YXH_MD5.GetHashFromString(str.toLowerCase());
            //签名后对敏感字段加密：主账号、密码、银行卡流水号、二磁道
            mainaccount = YXH_RsaHelper.getRSAPayPassword(mainaccount);
            bankcardpwd = YXH_RsaHelper.getRSAPayPassword(bankcardpwd);
            cardserialno = YXH_RsaHelper.getRSAPayPassword(cardserialno);
            secondtrackdata = YXH_RsaHelper.getRSAPayPassword(secondtrackdata);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            MD5Sign = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MD5Sign = null;
        }
        return MD5Sign;
    }
}
