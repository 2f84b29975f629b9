/*
 * Collects a payment-collection order: permission flag, bank account, order id, order number and
 * amount. It has setters only, so its values are read back only by reflection, for example when
 * serialized.
 */
package com.cn.cyderia.model;

/**
 * 收款订单（Permissions、IsBankAccount、OrderId、OrderNum、Amount）
 */
public class OrderGatheringModel {
	private boolean Permissions;
	private String BankAccount;
	private String Orderid;
	private String OrderNo;
	private String Amount;

	public void setPermissions(boolean permissions) {
		this.Permissions = permissions;
	}

	public void setBankAccount(String bankAccount) {
		this.BankAccount = bankAccount;
	}

	public void setOrderid(String orderid) {
		this.Orderid = orderid;
	}

	public void setOrderNo(String orderNo) {
		this.OrderNo = orderNo;
	}

	public void setAmount(String amount) {
		this.Amount = amount;
	}
}
