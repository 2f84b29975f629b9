/*
 * Holds one second-level gift category with its id, name, image and remarks.
 */
package com.cn.cyderia.model;

/**
 * 礼品二级分类
 */
public class CategoryListChildModel {
	private int Id;
	private String Name;
	private String Image;
	private String Remarks;
	/**
	 * Selection flag, false by default; the class gives only a setter for it.
	 */
	private boolean Check;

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

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}

	public void setCheck(boolean check) {
		this.Check = check;
	}
}
