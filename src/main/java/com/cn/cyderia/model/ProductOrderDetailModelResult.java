/*
 * Holds the server's reply for one gift order's detail as Gson reads it: a success flag, a message
 * and the detail object.
 */
package com.cn.cyderia.model;

/**
 * 礼品订单详情结果（Gson：GetOrderDetail）
 */
public class ProductOrderDetailModelResult {
	private boolean IsSuccess;
	private String Msg;
	private ProductOrderDetailModel Detail;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public ProductOrderDetailModel getDetail() {
		return Detail;
	}
}
