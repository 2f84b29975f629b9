/*
 * Collects log text in a shared buffer and appends it to a file on external storage.
 */
package com.cn.velnelin.view.util;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class Utils {
	/** 待写入日志的内容 */
	public static StringBuffer sb = new StringBuffer();

	/** 把sb追加到SD卡的日志文件, 然后清空sb */
	public static void writingLog() {
		FileWriter writer = null;
		try {
			writer = new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/yxh_log.txt", true);
			writer.write(sb.append("\n").toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally, so the text is dropped even when the write fails.
			sb.setLength(0);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
