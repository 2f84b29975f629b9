/*
 * Wraps the gift order list reply as Gson reads it. The getters only return the parsed fields.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 礼品订单列表结果（Gson：GetOrderList）
 */
public class ProductOrderListModelResult {
	private boolean IsSuccess;
	private String Msg;
	private ArrayList<ProductOrderListModel> DataList;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	/**
	 * Returns the list object itself, not a copy.
	 */
	public ArrayList<ProductOrderListModel> getDataList() {
		return DataList;
	}
}
