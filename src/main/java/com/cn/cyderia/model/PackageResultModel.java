/*
 * Wraps a package list reply with success flag, message and packages; DataList has no setter, so
 * only reflection or deserialization fills it, and it can be null.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 话费套餐列表结果（Gson：GetPackageList）
 */
public class PackageResultModel {
	private boolean IsSuccess;
	private String Msg;
	private ArrayList<PackageItemModel> DataList;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.IsSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

	public ArrayList<PackageItemModel> getDataList() {
		return DataList;
	}
}
