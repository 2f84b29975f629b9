/*
 * Base class for tables built from a column map supplied by a subclass: FillToDic fills the
 * name-to-type dictionary, and setTableName returns the table name. Construction, or OpenDB, runs
 * Init, which drops a stale table after a database upgrade and then issues CREATE TABLE IF NOT
 * EXISTS. The static existTables map records which tables were already handled in this process, so
 * later instances skip the work. syncLock marks a table while it is being dropped.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.cyderia.activity.AppConfig;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class SqliteEntity {
	protected SqliteHelper helper;
	/**
	 * Shared by all subclasses and keyed by table name.
	 */
	private static Dictionary<String, Boolean> existTables;
	private static Dictionary<String, Boolean> syncLock;
	private Dictionary<String, String> dic;
	private String tableName;
	protected SQLiteDatabase _db;
	protected Context mContext;

	/**
	 * 初始化,如果没有表会就自动创建
	 */
	public SqliteEntity(Context context) {
		if (context == null) {
			Log.e("SqliteEntity", "Fatal===============致命错误：当前上下文为空");
		} else {
			mContext = context;
			helper = new SqliteHelper(context);
			// syncLock is static, so each new instance replaces the map and loses any locks set
			// through other instances.
			syncLock = new Hashtable<String, Boolean>();
			Init();
		}
	}

	public SqliteEntity() {
	}

	/**
	 * 更新表的时候，先锁定
	 */
	private void lock() {
		syncLock.put(getTableName(), true);
	}

	// 解锁
	private void unlock() {
		syncLock.remove(getTableName());
	}

	// 检测当前表是否处于锁定状态
	private boolean isLocked() {
		Boolean isexists = syncLock.get(getTableName());
		return isexists == null ? false : isexists;
	}

	private void Init() {
		dic = new Hashtable<String, String>();
		if (existTables == null)
			existTables = new Hashtable<String, Boolean>();
		// FillToDic runs before tableName is assigned, so a subclass's FillToDic must not call
		// getTableName.
		FillToDic();
		tableName = setTableName();
		Boolean isExists = existTables.get(getTableName());
		// SqliteHelper's currentVersion is set only by onUpgrade, so this branch runs only after
		// an upgrade happened in this process and while the table is not yet marked as handled.
		if (helper.getCurrentVersion() == AppConfig.getDBVersion()
				&& (isExists == null || !isExists) && !isLocked()) {
			Log.d(getClass().getName(),
					"====检测到数据库版本有更新,版本" + helper.getOldVersion() + "升级到"
							+ helper.getCurrentVersion());

			// Tnet_Area and Tnet_Industry are never dropped here. The helper's onUpgrade drops
			// tnet_area itself.
			if (getTableName().compareTo("Tnet_Area") != 0
					&& getTableName().compareTo("Tnet_Industry") != 0) {
				// 当前表需要更新，先删除，后续再新建
				lock();
				Log.d(getClass().getName(), "=====锁定实例，开始更新数据库");
				DropTable();
				unlock();
			}

		}
		// Once the first instance marks the table, later instances skip both the drop and the
		// create. The mark is set even if CreateTable failed or had no columns.
		if (isExists == null || !isExists) {
			Log.i("", "createTable=============" + getTableName() + "表已创建");
			CreateTable();
			existTables.put(getTableName(), true); // 只要create了就标记为存在
		}
	}

	protected void InitManual() {
		Log.d(getClass().getName(), "=========手动新建数据库表" + getTableName());
		CreateTable();
		existTables.put(getTableName(), true); // 只要create了就标记为存在
	}

	public void OpenDB(Context context) {
		// Clearing the mark makes Init run the drop check and the create again for this table.
		// syncLock is created here because the no-argument constructor may leave it unset.
		Boolean isExists = (existTables == null || getTableName() == null) ? null
				: existTables.get(getTableName());
		if (isExists != null && isExists) {
			existTables.remove(getTableName());
		}
		if (syncLock == null)
			syncLock = new Hashtable<String, Boolean>();
		helper = new SqliteHelper(context);
		Init();
	}

	protected void DropTable() {
		if (helper != null) {
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				String sql = "drop table " + getTableName();
				Log.i("", "dropTableSQL============" + sql);
				db.execSQL(sql);
				// Exceptions, such as a missing table, are swallowed, so the drop is best-effort.
				db.close();
			} catch (Exception e) {
			}
		}
	}

	private void CreateTable() {
		if (helper != null) {
			if (getDictionary().size() > 0) {
				try {
					String sql = "CREATE TABLE IF NOT EXISTS " + tableName
							+ "(";
					for (Enumeration<String> fields = getDictionary().keys(); fields
							.hasMoreElements();) {
						String key = fields.nextElement();
						sql += key + " " + getDictionary().get(key) + ",";
					}
					// Removes the comma after the last column. Example: {Id:"INTEGER",
					// Name:"TEXT"} for table T gives "CREATE TABLE IF NOT EXISTS T(Id INTEGER,Name
					// TEXT)". Hashtable key order is not fixed, so the column order may differ.
					sql = sql.substring(0, sql.length() - 1);
					sql += ")";

					SQLiteDatabase db = helper.getWritableDatabase();
					db.execSQL(sql);
					db.close();
				} catch (Exception ex) {
					Log.i("", "error============" + getTableName()
							+ ".Createtable:" + ex);
				}
			}
		}
	}

	public Dictionary<String, String> getDictionary() {
		return dic;
	}

	public String getTableName() {
		return tableName;
	}

	protected abstract void FillToDic();

	protected abstract String setTableName();
}
