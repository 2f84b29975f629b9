/*
 * Holds an order number with an int bank-account flag and a boolean permission flag, stored and
 * returned without checks.
 */
package com.cn.velnelin.pos.model;

public class BillOrderNoModel {

	
	private String orderNo;
	
	private int isBankAccount;
	
	private boolean permissions;

	public boolean isPermissions() {
		return permissions;
	}
	public void setPermissions(boolean permissions) {
		this.permissions = permissions;
	}
	/**
	 * Returns the int field; JavaBeans introspection treats is-getters as properties only when
	 * they return boolean.
	 */
	public int isBankAccount() {
		return isBankAccount;
	}
	public void setBankAccount(int isBankAccount){
		this.isBankAccount = isBankAccount;		
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
}
