/*
 * Opens the app database, whose name and version come from AppConfig. On first creation it makes
 * the Terrorlog table and loads industry data through IndustryDB. On upgrade it records the old
 * and new versions in static fields that SqliteEntity reads, then drops tnet_area.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cn.cyderia.activity.AppConfig;

public class SqliteHelper extends SQLiteOpenHelper {

	private Context mContext;
	private IndustryDB _industryDB;
	private static int currentVersion;
	private static int oldversion;

	public SqliteHelper(Context context) {
		super(context, AppConfig.getDBNAME(), null, AppConfig.getDBVersion());

		mContext = context;

		_industryDB = new IndustryDB(context);
	}

	// 获取当前版本
	public int getCurrentVersion() {
		return currentVersion;
	}

	public int getOldVersion() {
		return oldversion;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// 初始化系统基础表
			String sql = "CREATE TABLE IF NOT EXISTS Terrorlog(errorID INTEGER PRIMARY KEY AUTOINCREMENT,CONTENT TEXT)";
			db.execSQL(sql);

			// 创建行业数据表
			_industryDB.InitDB(db);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("", "============SqliteHelper.onCreate:" + ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Static, so every helper instance, including those SqliteEntity creates later, can see
		// that an upgrade ran in this process.
		currentVersion = newVersion;

		oldversion = oldVersion;

		// 直接删除当前区域数据表

		db.execSQL("drop table " + "tnet_area");

	}

	// 删除数据库
	public boolean deleteDatabase() {
		// Returns the result of Context.deleteDatabase, which is true when the database was
		// removed.
		return mContext.deleteDatabase(AppConfig.getDBNAME());
	}
}
