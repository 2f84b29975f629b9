/*
 * Reads a raw resource fully into memory, decodes it as UTF-8 and returns an empty string on any
 * error.
 */
package com.cn.cyderia.view.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 res/raw 下的文本资源（UTF-8）
 */
public class FileInfo {
	public static String readFromRaw(int rawId, Context context) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Every chunk is collected before decoding, so multi-byte characters split across
			// buffers still decode intact.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String readFromRawTxt(int rawId, Context context) {
		return readFromRaw(rawId, context);
	}
}
