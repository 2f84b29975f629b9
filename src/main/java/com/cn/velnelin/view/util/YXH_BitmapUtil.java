/*
 * Loads and scales image files, deletes files, and writes bitmaps as JPEG.
 */
package com.cn.velnelin.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class YXH_BitmapUtil {
	/** 读取图片文件并缩放到 w x h (dp) ; 文件不存在或无法解码时返回null */
	public static Bitmap zoomImg(Context context, String path, int w, int h) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		if (bm == null) {
			return null;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp: 100 by 50 at density 2.0 becomes 200 by 100 pixels, with filtering on.
		return Bitmap.createScaledBitmap(bm, Math.round(w * density), Math.round(h * density), true);
	}

	public static void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// The delete result is ignored.
			file.delete();
		}
	}

	public static void saveBitmapToSDCard(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// JPEG stores no alpha; a missing parent directory makes the open fail, which is only
			// logged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
