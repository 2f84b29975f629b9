/*
 * Holds one gift's id, name, image, price text, stock and sold count; with private fields, no
 * setters and no constructor, values arrive only by reflection or deserialization.
 */
package com.cn.cyderia.model;

import java.io.Serializable;

/**
 * 礼品（Gson）
 */
public class GiftExchangeItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Id;
	private String Name;
	private String Image;
	private String Price;
	private int Stock;
	private int Sold;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public String getPrice() {
		return Price;
	}

	public int getStock() {
		return Stock;
	}

	public int getSold() {
		return Sold;
	}
}
