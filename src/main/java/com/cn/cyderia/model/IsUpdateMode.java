/*
 * Update-check reply: whether to update, whether the update is mandatory, the file's name, path
 * and MD5, and a remark; every value is a string.
 */
package com.cn.cyderia.model;

/**
 * 判断是否更新返回类型
 */
public class IsUpdateMode {

	/**
	 * A string flag, not a boolean, so callers must compare its text.
	 */
	private String isupdate;
     private String filename;
	private String ismandatory;
	private String filepath;
	private String Remark;//版本更新简介
	/**
	 * Hash of the update file, kept as given.
	 */
	private String fileMd5;
	

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getIsmandatory() {
		return ismandatory;
	}

	public void setIsmandatory(String ismandatory) {
		this.ismandatory = ismandatory;
	}

	public String getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	
}
