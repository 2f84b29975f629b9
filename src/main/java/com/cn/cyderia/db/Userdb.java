/*
 * Stores and loads the current user's fields, taken from User's static getters, as the row with id
 * 1 of the "user" table through UserDao. Each call opens its own UserDao and closes it before
 * returning.
 */
package com.cn.cyderia.db;

import android.content.ContentValues;
import android.content.Context;

import com.cn.cyderia.model.User;
import com.cn.cyderia.sqlite.UserDao;

/**
 * 用户表一条数据，进行User中用户信息的查询，保存
 */
public class Userdb {
	/**
	 * 将User中对象数据保存
	 * @param mContext
	 */
public static void saveUser(Context mContext){
	UserDao dao=new UserDao(mContext);
	ContentValues cv=new ContentValues();
	// The fixed id 1 is the key that getUser looks up.
	cv.put("id", 1);
	cv.put(User.USERNAME, User.getUserName());	
	cv.put(User.USERPHONE, User.getUserPhone());
	cv.put(User.USERPW, User.getUserPassword());
	cv.put(User.USERSEX, User.getUserSex());
	cv.put(User.USERCARDID, User.getUserCardID());
	cv.put(User.USERISREALNAME, User.getUserIsrealname());
	dao.insert("user", cv);
	dao.close();
}
public static User getUser(Context mContext){
	UserDao dao=new UserDao(mContext);
	User user=	dao.queryObject(User.class, "user", new String[]{"*"}, "id=?", new String[]{"1"});
	dao.close();
return user;
}
}
