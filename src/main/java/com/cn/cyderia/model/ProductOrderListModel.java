/*
 * Holds one gift order row as Gson fills it. Every field stays a string, amount and status
 * included, and nothing here parses them.
 */
package com.cn.cyderia.model;

/**
 * 礼品订单（Gson；OrderTime 为 yyyyMMddHHmmss）
 */
public class ProductOrderListModel {
	private String OrderNo;
	private String Name;
	private String Status;
	private String Amount;
	/**
	 * This is raw text, so callers must parse it before they can compare times.
	 */
	private String OrderTime;
	private String Image;

	public String getOrderNo() {
		return OrderNo;
	}

	public String getName() {
		return Name;
	}

	public String getStatus() {
		return Status;
	}

	public String getAmount() {
		return Amount;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public String getImage() {
		return Image;
	}
}
