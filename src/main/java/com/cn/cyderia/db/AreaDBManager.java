/*
 * Ships a prebuilt SQLite area database inside the app's raw resources and opens it from the app's
 * data directory. openDateBase() copies the raw resource to dataDir/temp_area.db only when that
 * file does not exist yet, then opens it. getDatabase() returns the handle that call stored, so it
 * is null until openDateBase() has run, and closeDatabase() closes it if it is open.
 */
package com.cn.cyderia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cn.cyderia.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *	1. 将raw中的db文件拷贝到/data/data/应用包名下
 *	2. 打开并提供获取数据库的方法
 */
public class AreaDBManager {
	private final int BUFFER_SIZE = 400000;
	public static final String DB_NAME = "temp_area.db";
	private static final String PACKAGE_NAME = "com.cn.cyderia.activity";
	/**
	 * Builds "/data" + the data directory + "/" + package name. For a data directory of "/data"
	 * this gives "/data/data/com.cn.cyderia.activity".
	 */
	public static final String DB_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+PACKAGE_NAME;
	
	private Context mContext;
	private SQLiteDatabase database;
	
	public AreaDBManager(Context context) {
		this.mContext = context;
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	public void openDateBase() {
		// The target path comes from the application's own data directory, not from DB_PATH.
		this.database=this.openDateBase(mContext.getApplicationInfo().dataDir+"/"+DB_NAME);
	}
	
	private SQLiteDatabase openDateBase(String path){
		File file=new File(path);
		if (!file.exists()) {
			InputStream stream = this.mContext.getResources().openRawResource(R.raw.temp_area);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(path);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at the end of the stream, which ends the loop; each pass writes
				// only the count of bytes actually read.
				while ((count = stream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				stream.close();
				database=SQLiteDatabase.openOrCreateDatabase(path, null);
			} catch (FileNotFoundException e) {
				// On an exception the stack trace is printed and database keeps its earlier value,
				// which is null on a first call.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			database=SQLiteDatabase.openOrCreateDatabase(path, null);
		}
		return database;
	}
	
	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
