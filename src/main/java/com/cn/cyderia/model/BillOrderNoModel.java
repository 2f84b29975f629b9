/*
 * Plain holder for an order collection result: the order number, a bank card binding state kept as
 * an int, and a real-name flag, each read and written directly through accessors.
 */
package com.cn.cyderia.model;

/**
 * @Description 代替的订单收款的一个模型
 */
public class BillOrderNoModel {
  private int isBankAccount ;//绑定银行卡的状态
  private String orderNo;//订单号
  private boolean permissions;//实名认证的状态
  
public boolean isPermissions() {
	return permissions;
}
public void setPermissions(boolean permissions) {
	this.permissions = permissions;
}
public int isBankAccount() {
	return isBankAccount;
}
public void setBankAccount(int isBankAccount) {
	this.isBankAccount = isBankAccount;
}

public String getOrderNo() {
	return orderNo;
}
public void setOrderNo(String orderNo) {
	this.orderNo = orderNo;
}
  
  
}
