/*
 * Keeps two static ints that screens share to pass data to the new-address page; the fields are
 * public, so code can read and write them with or without the accessors.
 */
package com.cn.cyderia.model;

public class Tiaozhuan {

	/** 跳转至新增地址页面,传递过来的信息 */
	public static int isAddress_msg = 0;
	/** 地址信息过来是谁的 */
	public static int who_newCreateAddress = 0;

	public static void setIsAddress_msg(int isAddress_msg) {
		Tiaozhuan.isAddress_msg = isAddress_msg;
	}

	public static int getIsAddress_msg() {
		return Tiaozhuan.isAddress_msg;
	}

	public static void setWho_newCreateAddress(int who) {
		Tiaozhuan.who_newCreateAddress = who;
	}

	public static int getWho_newCreateAddress() {
		return Tiaozhuan.who_newCreateAddress;
	}

}
