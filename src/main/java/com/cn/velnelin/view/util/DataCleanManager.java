/*
 * Deletes the direct entries of app-private directories.
 */
package com.cn.velnelin.view.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
	/** 清除本应用内部缓存(/data/data/包名/cache) */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除本应用libs文件夹(/data/data/包名/lib) */
	public static void cleanLibs(Context context) {
		// The lib folder sits beside files, under the parent of getFilesDir.
		deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "lib"));
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory != null && directory.isDirectory() ? directory.listFiles() : null;
		if (files != null) {
			for (File item : files) {
				// Deletion results are ignored, and a subdirectory that is not empty stays, since
				// File.delete removes only empty ones.
				item.delete();
			}
		}
	}
}
