/*
 * Holds an order number with a permissions flag and an integer bank-account value; isBankAccount
 * returns that int as stored, not a boolean.
 */
package com.cn.velnelin.model;

public class BillOrderNoModel {
	private boolean permissions;
	
	private int isBankAccount;
	
	private String orderNo;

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
