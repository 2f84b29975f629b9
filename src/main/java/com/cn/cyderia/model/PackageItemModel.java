/*
 * Holds one package's id, name, description, month count and price text; with getters only, it is
 * filled by reflection or deserialization.
 */
package com.cn.cyderia.model;

/**
 * 话费套餐（Gson）
 */
public class PackageItemModel {
	private int Id;
	private String Name;
	private String Description;
	private int Month;
	private String Price;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getDescription() {
		return Description;
	}

	public int getMonth() {
		return Month;
	}

	public String getPrice() {
		return Price;
	}
}
