/*
 * Holds the card data captured for one transaction: account numbers, magnetic track contents, the
 * card sequence number, IC data and an int that records how the card was read. Each accessor reads
 * or writes its field directly with no checks, so any string that was never set stays null. The
 * class is Serializable but declares no serialVersionUID, so the JVM derives one from the class
 * shape.
 */
package com.cn.velnelin.pos.model;

import java.io.Serializable;

/***
 * 银行卡对象实体类
 */
public class BankCardBean implements Serializable {

    //银行卡主账号
    private String mainaccount;
    //银行卡混合主账号
    private String mixmainaccount;
    //二磁道
    private String secondtrackdata;
    //三磁道信息
    private String thirdtrackdata;
    //银行卡流水号
    private String cardSquNo;
    //IC数据
    private String ictrackdata;
    //卡数据来源（刷卡或IC卡）
    private int isFromIC;

    public String getMainaccount() {
        return mainaccount;
    }

    public void setMainaccount(String mainaccount) {
        this.mainaccount = mainaccount;
    }

    public String getMixmainaccount() {
        return mixmainaccount;
    }

    public void setMixmainaccount(String mixmainaccount) {
        this.mixmainaccount = mixmainaccount;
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

    public String getCardSquNo() {
        return cardSquNo;
    }

    public void setCardSquNo(String cardSquNo) {
        this.cardSquNo = cardSquNo;
    }

    public String getIctrackdata() {
        return ictrackdata;
    }

    public void setIctrackdata(String ictrackdata) {
        this.ictrackdata = ictrackdata;
    }

    /**
     * Returns 0 if setIsFromIC was never called, because 0 is the default for an int field.
     */
    public int getIsFromIC() {
        return isFromIC;
    }

    public void setIsFromIC(int isFromIC) {
        this.isFromIC = isFromIC;
    }
}
