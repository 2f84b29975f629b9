/*
 * Holds the signed-in user's profile as static fields, so the whole process shares one user's data
 * and every caller sees the same values. The public String constants hold key names for several of
 * the fields, and closeUser wipes most of the values on logout.
 */
package com.cn.cyderia.model;

public class User {

	public static final String _USERPROFESSER_PATER = "UserProfesser_pater";
	
	/**
	 * id starts at 0 and userBlance starts as the empty string; the other fields stay null or 0
	 * until their setters run.
	 */
	private static int id = 0;// 用户id
	private static String userName;// 用户名称
	private static String userPhone;// 用户手机号
	private static String userPassword;// 密码
	private static String userCardID;// 身份证号码
	private static int userSex;// 性别：0：女 1：男，默认0
	private static int userIsrealname;// 是否完成了实名认证
	private static int userProfesser_pater;// 是否具有伯乐资格
	private static String userBlance = "";// 用户余额
	private static String userInviteCode;// 邀请码

	/**
	 * These key constants are public but not final, so any code can reassign them.
	 */
	public static String USERNAME = "userName"; // 用户名
	public static String USERPHONE = "userPhone"; // 用户电话
	public static String USERSEX = "userSex"; // 用户性别
	public static String USERPW = "userPassword"; // 用户密码
	public static String USERCARDID = "userCardID"; // 用户身份证号
	public static String USERISREALNAME = "userIsrealname"; // 是否完成了实名认证

	public static String getUserCardID() {
		return userCardID;
	}

	public static String getUserBlance() {
		return userBlance;
	}

	public static void setUserBlance(String userBlance) {
		User.userBlance = userBlance;
	}

	public static void setUserCardID(String userCardID) {
		User.userCardID = userCardID;
	}

	public static String getUserName() {
		return userName;
	}

	public static String getUserPhone() {
		return userPhone;
	}

	public static int getUserSex() {
		return userSex;
	}

	public static void setUserName(String userName) {
		User.userName = userName;
	}

	public static void setUserPhone(String userPhone) {
		User.userPhone = userPhone;
	}

	public static void setUserSex(int userSex) {
		User.userSex = userSex;
	}

	public static String getUserPassword() {
		return userPassword;
	}

	public static void setUserPassword(String userPassword) {
		User.userPassword = userPassword;
	}

	public static int getUserIsrealname() {
		return userIsrealname;
	}

	public static void setUserIsrealname(int userIsrealname) {
		User.userIsrealname = userIsrealname;
	}

	public static int getUserProfesser_pater() {
		return userProfesser_pater;
	}

	public static void setUserProfesser_pater(int userProfesser_pater) {
		User.userProfesser_pater = userProfesser_pater;
	}

	public static String getUserInviteCode() {
		return userInviteCode;
	}

	public static void setUserInviteCode(String userInviteCode) {
		User.userInviteCode = userInviteCode;
	}

	// 在会员退出登录的时候，将中间数据清空。并不是删除
	public static void closeUser() {
		// Sets the fields to empty strings and 0, and sets the balance to the text 0 rather than
		// its initial empty string. id, the invite code and the qualification flag keep their
		// values.
		User.setUserPhone("");
		User.setUserPassword("");
		User.setUserCardID("");
		User.setUserSex(0);
		User.setUserName("");
		User.setUserIsrealname(0);
		User.setUserBlance("0");
	}
}
