/*
 * Wraps an xUtils DbUtils database named "xutils-user", version 1, holding one table mapped from
 * xUtilUser, with lookups on the userPhone column. The constructor runs create(), so the table
 * exists before any other call. The data methods catch exceptions instead of throwing them; most
 * print the stack trace, while dropUtil discards them silently.
 */
package com.cn.cyderia.db;

import android.content.Context;

import com.cn.cyderia.model.xUtilUser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 
 * @Description   xutil框架的下数据库的保存
 * 进行User中用户信息的查询，保存
 */
public class xUtilDb {
	
	//创建一张表，用户信息表的表
		private DbUtils db;
		private Context context;

		public xUtilDb(Context context) {
			this.context = context;
			this.create();
		}

		public DbUtils getDb() {
			return db;
		}

		private void create() {
			try {
				DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
				config.setDbName("xutils-user");
				config.setDbVersion(1);

				db = DbUtils.create(config);
				db.createTableIfNotExist(xUtilUser.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * @Description 加入
		 * @param user
		 * void
		 */
		public void saveUser(xUtilUser user) {
			try {
				db.save(user);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * @Description 修改  并且保存
		 * @param phone
		 * @param psw
		 * void
		 */
		public void updateUserInPw(String phone,String psw) {
			
			
			xUtilUser infos=new xUtilUser();
			try {
				// Only the first row matching the phone is changed; a phone with no row returns
				// without writing.
				infos = db.findFirst(Selector.from(xUtilUser.class).where("userPhone", "=", phone));
				if (infos == null) return;
				infos.setUserPassword(psw);
				db.update(infos);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}




		/**
		 * 
		 * @Description 查找实体
		 * @param phone
		 * @return
		 * xUtilUser
		 */
		public xUtilUser findUserByPhone(String phone) {
			xUtilUser infos = new xUtilUser();
			try {
				// Returns findFirst's result; if it throws, the fresh empty xUtilUser made above
				// is returned instead.
				infos = db.findFirst(Selector.from(xUtilUser.class).where("userPhone", "=", phone));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return infos;
		}

		/**
		 * 
		 * @Description 根据手机号删除一行数据
		 * void
		 */
		public void delUserByPhone(String phone) {
			try {
				// Deletes every row whose userPhone equals phone, not only the first.
				db.delete(xUtilUser.class, WhereBuilder.b("userPhone", "=", phone));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * @Description 表里所有用户信息删除,退出处理
		 * void
		 */
		public void dropUtil() {
			try {
				// Removes every row of the table but keeps the table itself.
				db.deleteAll(xUtilUser.class);
			} catch (Exception e) {
			}
		}
		
}
