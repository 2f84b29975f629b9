/*
 * Wraps a gift list reply with its success flag and message; with no setters, the fields are
 * filled only by reflection or deserialization.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 礼品列表结果（Gson：GetProductList）
 */
public class GiftExchangeItemModelResult {
	private boolean IsSuccess;
	private String Msg;
	private ArrayList<GiftExchangeItemModel> DataList;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public ArrayList<GiftExchangeItemModel> getDataList() {
		return DataList;
	}
}
