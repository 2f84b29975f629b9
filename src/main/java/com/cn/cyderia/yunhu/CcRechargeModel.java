/*
 * Holds the result of one recharge: the order number and the two balance figures the server
 * returns, all kept as strings that default to empty.
 */
package com.cn.cyderia.yunhu;

public class CcRechargeModel {
	/**
	 * 订单号,一次充值返回一条订单号
	 */
    private String OrderNo = "";
    /**
     * 金币总余额 
     */
    private String Balance = "";
    /**
     * 返回赠送余额 
     */
	private String GoldBalance = "";
	
	
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getGoldBalance() {
		return GoldBalance;
	}
	public void setGoldBalance(String goldBalance) {
		GoldBalance = goldBalance;
	}
	
	
	
}
