/*
 * Creates the user table on construction, with an integer primary key and columns named by User
 * constants; IF NOT EXISTS leaves an existing table unchanged.
 */
package com.cn.cyderia.sqlite;

import android.content.Context;

import com.cn.cyderia.model.User;

public class UserDao extends BaseDao<User>{

	public UserDao(Context context) {
		super(context);

		String sqlstring = "CREATE TABLE IF NOT EXISTS user (id integer primary key, "
				+ User.USERNAME + " varchar(50), " 
				+ User.USERPHONE + " varchar(50), "
				+ User.USERPW + " varchar(100), "
				+ User.USERSEX + " integer, "
				+ User.USERCARDID + " varchar(60)," 
				+ User.USERISREALNAME + " integer)";

		this.execute(sqlstring);
	}
	
}
