/*
 * Fills the industry table by running the SQL script in the raw resource R.raw.industry against
 * the given database, one statement at a time.
 */
package com.cn.cyderia.area;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.view.util.FileInfo;

import java.util.regex.Pattern;

public class IndustryDB {

	private Context _context;

	public IndustryDB(Context context) {
		_context = context;
	}

	public void InitDB(SQLiteDatabase db) {
		try {
			String sql = FileInfo.readFromRaw(R.raw.industry, _context);
			// Splitting on every semicolon assumes the script has none inside string literals. The
			// blank fragment after a trailing semicolon is skipped below.
			String[] sqlArray = sql.split(";");// 分割成N个数组
			for (String str : sqlArray) {
				// 跳过空串和只含空白的语句
				Pattern pattern = Pattern.compile("^\\s*$", Pattern.CASE_INSENSITIVE);
				if (str.compareTo("") != 0 && !pattern.matcher(str).find()) {
					db.execSQL(str);
				}
			}
		} catch (Exception ex) {
			// A failing statement ends the loop, and statements already run stay applied. The
			// error is only logged.
			ex.printStackTrace();
			Log.i("AreaDB", "error=========" + "初始化行业数据表失败" + ex);
		}
	}
}
