/*
 * Holds the details of one gift order: status, number, time, amounts, item name, price, quantity,
 * receiver, contact phone, remarks, courier, tracking number, address and image. Fields have
 * getters only, so values arrive by reflection or deserialization, and being Serializable a filled
 * instance can be passed to another screen in an Intent.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 礼品订单详情（Gson；Status 0-5，OrderTime 为 yyyyMMddHHmmss）
 */
public class ProductOrderDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Status;
	private String OrderNo;
	private String OrderTime;
	/**
	 * Amount and price are kept as text; no arithmetic is done here.
	 */
	private String OrderAmount;
	private String Name;
	private String Price;
	private int Quantity;
	private String Telephone;
	private String Receiver;
	private String Remarks;
	private String Express;
	private String ExpressNo;
	private String Address;
	private String Image;

	public int getStatus() {
		return Status;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public String getOrderAmount() {
		return OrderAmount;
	}

	public String getName() {
		return Name;
	}

	public String getPrice() {
		return Price;
	}

	public int getQuantity() {
		return Quantity;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getReceiver() {
		return Receiver;
	}

	public String getRemarks() {
		return Remarks;
	}

	public String getExpress() {
		return Express;
	}

	public String getExpressNo() {
		return ExpressNo;
	}

	public String getAddress() {
		return Address;
	}

	public String getImage() {
		return Image;
	}
}
