/*
 * Gson target for the consignee list reply: a success flag and the address list, returned as is.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 收货地址列表结果（Gson：GetConsigneeList）
 */
public class ShippingAddressResult {
	private boolean IsSuccess;
	private ArrayList<ShippingAddress> InnerResults;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public ArrayList<ShippingAddress> getInnerResults() {
		return InnerResults;
	}
}
