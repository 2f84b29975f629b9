/*
 * Wraps a category reply: a success flag, a message and the top-level categories, each carrying
 * its own children.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 礼品分类结果（GetCategoryList）
 */
public class CategoryListResultModel {
	private boolean IsSuccess;
	private String Msg;
	/**
	 * Null until set or filled, so getModels can return null.
	 */
	private ArrayList<CategoryListParentModel> Models;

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

	public ArrayList<CategoryListParentModel> getModels() {
		return Models;
	}

	public void setModels(ArrayList<CategoryListParentModel> models) {
		this.Models = models;
	}
}
