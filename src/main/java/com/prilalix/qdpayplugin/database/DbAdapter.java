/*
 * Wraps one SQLite database for the plugin: createDB opens it through the inner SQLiteOpenHelper,
 * which creates three tables on first use and adds columns on upgrade. The other methods run
 * counts, queries, inserts, updates and deletes against any named table. Each data method fetches
 * the database from the helper again into the shared db field, so createDB must be called before
 * any of them and close should come last. Methods that return a Cursor leave closing it to the
 * caller, while the counting methods close theirs before returning.
 */
package com.prilalix.qdpayplugin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {

	/**
	 * Table names are public so callers can pass them to the generic methods below.
	 */
	public final static String DRIVER_TYPE = "driver_type";
	public final static String NUMBER_SECRET_KEY = "num_secret_key";
	public final static String TRANSFER_REPAYMENT = "transfer_repayment_banklist";

	/**
	 * Lists every column, including app_version and eqstyle, so a fresh database has the same
	 * columns that onUpgrade gives an older one.
	 */
	private final static String CREATE_DRIVER_TYPE = "create table if not exists "
			+ DRIVER_TYPE
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,type string,name string,os string,drivertype string,driverversion string,driver string,app_version string,eqstyle string);";

	private final static String CREATE_NUMBER_SECRET_KEY = "create table if not exists "
			+ NUMBER_SECRET_KEY
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,usereqno string,publickey string,privatekey string);";

	/**
	 * IF NOT EXISTS matters here because onUpgrade runs this same statement on every upgrade.
	 */
	private final static String CREATE_TRANSFER_REPAYMENT = "create table if not exists "
			+ TRANSFER_REPAYMENT
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,payeebankname varchar(50),payeecardno varchar(50),payeename varchar(50),payeephone varchar(50),payerphone varchar(50),payercardno varchar(50),payercardname varchar(50),transfermoney varchar(50),paymoney varchar(50),fee varchar(50),apporderid varchar(50),inserttime varchar(50),agentno varchar(50),stype INTEGER(11));";

	/**
	 * Both fields are set by createDB, and every method uses dbHelper, so calling any method
	 * before createDB throws a NullPointerException.
	 */
	private DataBasesHelper dbHelper;

	private SQLiteDatabase db;

	/**
	 * 创建数据库连接
	 */
	public void createDB(Context ctx, String db_name, int dbVersion) {
		dbHelper = new DataBasesHelper(ctx, db_name, null, dbVersion);
		// Opening the database here makes the helper create or upgrade the schema at once, not on
		// the first query.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库链接
	 */
	public void close() {
		// Gets the handle again, closes it, then closes the helper; the adapter needs createDB
		// again before further use.
		db = dbHelper.getWritableDatabase();
		db.close();
		dbHelper.close();
	}

	private class DataBasesHelper extends SQLiteOpenHelper {

		public DataBasesHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_DRIVER_TYPE);
			db.execSQL(CREATE_NUMBER_SECRET_KEY);
			db.execSQL(CREATE_TRANSFER_REPAYMENT);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Upgrades build on each other: a version 1 database gets both ALTERs, a version 2 or
			// 3 database gets only eqstyle, and version 4 or later gets neither.
			if (oldVersion <= 1) {
				// 插入app_version 字段
				db.execSQL("alter table driver_type add app_version string;");
			}

			if (oldVersion <= 3) {
				db.execSQL("alter table driver_type add eqstyle string;");
			}
			// Runs on every upgrade whatever oldVersion is, and does nothing when the table
			// already exists.
			db.execSQL(CREATE_TRANSFER_REPAYMENT);
		}
	}

	/**
	 * 取得指定表对应的数据条数
	 */
	public int getTotalCount(String table_name) {

		db = dbHelper.getWritableDatabase();
		String tableName = table_name;
		int result = 0;
		String sql = "SELECT count(*) FROM " + tableName;
		Cursor cur = db.rawQuery(sql, null);
		// count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table
		// and the result is then 0.
		cur.moveToFirst();
		result = cur.getInt(0);
		cur.close();
		return result;
	}

	/**
	 * 取得指定条件的总数
	 */
	public int getTotalCountForFilter(String table, String filter) {
		db = dbHelper.getWritableDatabase();
		String tableName = table;
		int result = 0;
		// filter is inserted as written after WHERE, so it must be a complete SQL condition such
		// as _id > 5; a null filter becomes the text WHERE null, which matches no rows and counts
		// 0.
		String sql = "SELECT count(*) FROM " + tableName + " WHERE " + filter;
		Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		result = cur.getInt(0);
		cur.close();
		return result;
	}

	/**
	 * 按条件查询数据，条件为空时查询所有数据
	 */
	public Cursor get_ForFilter(String table_name, String strCols, String filter) {
		Cursor cur = null;
		String sql = "";
		db = dbHelper.getWritableDatabase();
		// Only a non-null filter adds a WHERE clause and newest-first ordering by _id; without
		// one, rows come back in whatever order SQLite returns them.
		if (filter == null) {
			sql = "SELECT " + strCols + " FROM " + table_name;
		} else {
			sql = "SELECT " + strCols + " FROM " + table_name + " where "
					+ filter + " order by _id desc ";
		}

		// If the query throws, the exception is dropped and null is returned, so callers must
		// check for null and otherwise close the Cursor themselves.
		try {
			cur = db.rawQuery(sql, null);
		} catch (Exception e) {
		}
		return cur;
	}

	/**
	 * Unfiltered form: returns every row of the table with the chosen columns.
	 */
	public Cursor get_ForFilter(String table_name, String strCols) {
		Cursor cur = null;
		cur = get_ForFilter(table_name, strCols, null);
		return cur;
	}

	/**
	 * 取得指一页的数据
	 */
	public Cursor getForPage_ForFilter(String table, String strCols,
			int startPage, int pageSize, String filter) {
		db = dbHelper.getWritableDatabase();
		String table_name = table;
		int result = 0;
		// startPage is used directly as the number of rows to skip, so with pageSize 10 the second
		// page needs startPage 10, not 1.
		String sql = "SELECT * FROM " + table_name + " WHERE " + filter
				+ " order by _id desc  Limit " + String.valueOf(pageSize)
				+ " Offset " + String.valueOf(startPage);
		Cursor cur = db.rawQuery(sql, null);
		result = cur.getCount();
		return cur;
	}

	/**
	 * 插入一条数据
	 */

	public long insert(String table, String[] strCols, String[] value) {
		long n;
		db = dbHelper.getWritableDatabase();
		ContentValues args = new ContentValues();
		// value must be at least as long as strCols; each column takes the value at the same
		// index, and every value is stored as a string.
		for (int i = 0; i < strCols.length; i++) {
			args.put(strCols[i], value[i]);
		}
		// SQLiteDatabase.insert returns the new row ID, or -1 when the row is rejected.
		n = db.insert(table, null, args);
		return n;
	}

	/**
	 * 插入一条数据
	 */

	public long insert(String table, ContentValues args) {
		long n;
		db = dbHelper.getWritableDatabase();
		n = db.insert(table, null, args);
		return n;
	}

	/**
	 * 删除一条数据
	 */

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		db = dbHelper.getWritableDatabase();
		// True only when at least one row was removed; a null whereClause deletes every row.
		return db.delete(table, whereClause, whereArgs) > 0;
	}

	/**
	 * 执行指定的SQL语句
	 */

	public boolean delete1(String sql) {
		// Runs any statement that returns no rows; execSQL throws on failure, so the method either
		// returns true or throws.
		SQLiteDatabase db1 = dbHelper.getReadableDatabase();

		db1.execSQL(sql);
		return true;
	}

	/**
	 * 更新一条数据
	 */
	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		db = dbHelper.getWritableDatabase();
		// True only when at least one row matched and was changed.
		return db.update(table, values, whereClause, whereArgs) > 0;

	}

	/**
	 * 查询指定条件的数据
	 */
	public int select(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		int n = 0;
		db = dbHelper.getWritableDatabase();
		// The arguments go straight to SQLiteDatabase.query; only the row count is kept, and the
		// cursor is closed before returning.
		Cursor cursor = db.query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		n = cursor.getCount();
		cursor.close();
		return n;
	}

}
