/*
 * Holds one top-level gift category and its second-level categories in DataList; Image and Remarks
 * can be written but not read through this class.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 礼品一级分类
 */
public class CategoryListParentModel {
	private int Id;
	private String Name;
	private String Image;
	private String Remarks;
	/**
	 * Null until set or filled, so getDataList can return null.
	 */
	private ArrayList<CategoryListChildModel> DataList;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}

	public ArrayList<CategoryListChildModel> getDataList() {
		return DataList;
	}

	public void setDataList(ArrayList<CategoryListChildModel> dataList) {
		this.DataList = dataList;
	}
}
