/*
 * Holds one recharge order row as filled in by CcRechargeListParse. Every field is a string
 * defaulting to empty. PayType and Status carry numeric codes as text, which the adapter turns
 * into labels with Integer.parseInt, so they must hold digits when a row is shown. CreateTime is
 * read by the adapter in the yyyyMMddHHmmss form. Telphone is filled from the JSON key
 * "Telephone". TalkTime has accessors but the parser never sets it, so parsed rows keep it empty.
 */
package com.cn.cyderia.yunhu;

public class CcRechargeListModel {
	/**
	 * 订单号
	 */
    private String OrderNo = "";
    /**
     * 订单描述 
     */
    private String OrderDesc = "";
    /**
     * 充值金额  
     */
	private String PayAmount = "";
	/**
	 *支付方式 0:金币支付; 1:银联支付; 2:刷卡支付; 3:系统赠送; 4:卡密支付; 5:刷卡支付
	 */
	private String PayType = "";
	/**
	 * 0:等待支付;1:已撤销;2:支付失败;3:支付成功,充值中;4:充值中;5:充值失败;6:充值成功;7:退款
	 */
	private String Status="";
	/**
	 *  创建日期
	 */
	private String CreateTime = "";
    /**
     * 充值电话
     */
	private String Telphone = "";
	/**
	 * 通话时间
	 */
	private String TalkTime="";
	/**
	 * 卡密
	 */
	private String GpuCode="";
	/**
	 * 回调地址
	 */
	private String CallBackUrl="";
	
	public String getGpuCode() {
		return GpuCode;
	}
	public void setGpuCode(String gpuCode) {
		GpuCode = gpuCode;
	}
	public String getCallBackUrl() {
		return CallBackUrl;
	}
	public void setCallBackUrl(String callBackUrl) {
		CallBackUrl = callBackUrl;
	}
	public String getTelphone() {
		return Telphone;
	}
	public void setTelphone(String telphone) {
		Telphone = telphone;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getOrderDesc() {
		return OrderDesc;
	}
	public void setOrderDesc(String orderDesc) {
		OrderDesc = orderDesc;
	}
	public String getPayAmount() {
		return PayAmount;
	}
	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTalkTime() {
		return TalkTime;
	}
	public void setTalkTime(String talkTime) {
		TalkTime = talkTime;
	}
}
