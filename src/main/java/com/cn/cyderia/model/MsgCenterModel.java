/*
 * Message-center entry with ids, a display index, a node code, content, flags, and title,
 * description and link text, read and set through plain accessors.
 */
package com.cn.cyderia.model;

/**
 * 消息中心模型
 */
public class MsgCenterModel {

	/**
	 * Int fields default to 0 until set.
	 */
	private int Productid;
	private int Showindex;
	private String Nodecode;
	private String Content;
	/**
	 * Isnow and Isgo are int flags; this class gives their values no meaning.
	 */
	private int Isnow;
	private int Isgo;
	private int Projectid;
	/**
	 * Title, Description and LinKUrl start as empty strings, so their getters return "" rather
	 * than null unless a setter stores null.
	 */
	private String Title="";
	private String Description="";
	private String LinKUrl="";
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getLinKUrl() {
		return LinKUrl;
	}
	public void setLinKUrl(String linKUrl) {
		LinKUrl = linKUrl;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getIsnow() {
		return Isnow;
	}
	public void setIsnow(int isnow) {
		Isnow = isnow;
	}
	public int getIsgo() {
		return Isgo;
	}
	public void setIsgo(int isgo) {
		Isgo = isgo;
	}
	public int getProjectid() {
		return Projectid;
	}
	public void setProjectid(int projectid) {
		Projectid = projectid;
	}
	public int getProductid() {
		return Productid;
	}
	public void setProductid(int productid) {
		Productid = productid;
	}
	public int getShowindex() {
		return Showindex;
	}
	public void setShowindex(int showindex) {
		Showindex = showindex;
	}
	public String getNodecode() {
		return Nodecode;
	}
	public void setNodecode(String nodecode) {
		Nodecode = nodecode;
	}
	
	
}
