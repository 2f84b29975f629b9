/*
 * Carries one gift exchange order between screens: the gift, quantity, amount, an id list, a
 * remark and the receiver's name, phone and address. It is Serializable and its ItemModel is a
 * GiftExchangeItemModel, which is Serializable too, so the whole order can go into an Intent
 * extra.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 兑换礼品的订单（Exchange 参数）
 */
public class ExChangeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private GiftExchangeItemModel ItemModel;
	private int Num;
	/**
	 * Kept as text, so no amount arithmetic happens in this class; Num is the only numeric
	 * quantity.
	 */
	private String Amount;
	private String IdList;
	private String OrderRemark;
	private String Receiver;
	private String Telephone;
	private String Address;

	public GiftExchangeItemModel getItemModel() {
		return ItemModel;
	}

	public void setItemModel(GiftExchangeItemModel itemModel) {
		this.ItemModel = itemModel;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		this.Num = num;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		this.Amount = amount;
	}

	public String getIdList() {
		return IdList;
	}

	public void setIdList(String idList) {
		this.IdList = idList;
	}

	public String getOrderRemark() {
		return OrderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.OrderRemark = orderRemark;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		this.Receiver = receiver;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		this.Telephone = telephone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}
}
