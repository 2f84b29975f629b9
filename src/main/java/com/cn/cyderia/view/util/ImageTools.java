/*
 * Static image helpers: decode a file at reduced size, wrap a bitmap as a Drawable, and delete a
 * named file.
 */
package com.cn.cyderia.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 图片工具
 */
public class ImageTools {
	/** 按不超过 width x height 的大小（2 的幂次缩小）解码图片文件 */
	public static Bitmap scaleBit(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while halving again still meets or exceeds the target on either side.
		// For 4000x3000 into 1000x1000 it stops at 4 and decodes 1000x750.
		while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 删除 path 目录下名为 fileName 的图片 */
	public static void deletePhotoAtPathAndName(String path, String fileName) {
		File file = new File(path, fileName);
		// Deletes only a regular file with a non-empty name; directories and missing files are
		// left alone.
		if (fileName != null && fileName.length() > 0 && file.isFile()) {
			file.delete();
		}
	}
}
