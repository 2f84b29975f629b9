/*
 * Plain bean for the locally stored logged-in user, with one field per stored value. All setters
 * assign their value without checks.
 */
package com.cn.cyderia.model;

/**
 * 本地登录用户（xUtils 表，按 userPhone 查询；密码存 DES 密文）
 */
public class xUtilUser {
	/**
	 * id has no accessor, so only reflective code can set or read it.
	 */
	private int id;
	private String userName;
	private String userPhone;
	/**
	 * Holds whatever the caller stores; this class neither encrypts nor decrypts it.
	 */
	private String userPassword;
	private int userSex;
	private String userCardID;
	/**
	 * Real-name flag kept as an int; its values are not defined in this class.
	 */
	private int userIsrealname;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String value) {
		this.userPhone = value;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String value) {
		this.userPassword = value;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int value) {
		this.userSex = value;
	}

	public String getUserCardID() {
		return userCardID;
	}

	public void setUserCardID(String value) {
		this.userCardID = value;
	}

	public int getUserIsrealname() {
		return userIsrealname;
	}

	public void setUserIsrealname(int value) {
		this.userIsrealname = value;
	}
}
