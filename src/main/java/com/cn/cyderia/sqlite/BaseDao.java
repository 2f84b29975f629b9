/*
 * Each instance opens the private user.db. It offers raw SQL, replace-on-conflict inserts and a
 * reflective single-row mapper, and the caller must call close when done.
 */
package com.cn.cyderia.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * 本地 SQLite 访问基类（库文件 user.db）
 */
public class BaseDao<T> {
	public static final String DB_NAME = "user.db";
	private SQLiteDatabase db;

	public BaseDao(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void execute(String sql) {
		db.execSQL(sql);
	}

	/** 插入或替换一行 */
	public long insert(String table, ContentValues values) {
		// CONFLICT_REPLACE removes any row that clashes on a unique key, then inserts. Returns the
		// new row id, or -1 on error.
		return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 查询第一行，按列名填入 clazz 的同名字段；无结果返回 null */
	public T queryObject(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs) {
		Cursor c = db.query(table, columns, selection, selectionArgs, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			T obj = clazz.newInstance();
			for (int i = 0; i < c.getColumnCount(); i++) {
				try {
					// Column names must match exactly, case included, and only fields declared on
					// clazz itself count, not inherited ones.
					Field f = clazz.getDeclaredField(c.getColumnName(i));
					f.setAccessible(true);
					// Only int and String fields are filled; fields of other types keep their
					// defaults.
					if (f.getType() == int.class) {
						f.setInt(obj, c.getInt(i));
					} else if (f.getType() == String.class) {
						f.set(obj, c.getString(i));
					}
				} catch (NoSuchFieldException e) {
					// 没有同名字段的列跳过
				}
			}
			return obj;
		} catch (Exception e) {
			// Reflection failures, such as a missing no-argument constructor, are rethrown
			// unchecked, and finally still closes the cursor.
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
	}

	public void close() {
		db.close();
	}
}
