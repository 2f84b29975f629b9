/*
 * Shares one ImageCache whose get shows the image at a URL in an ImageView through xUtils
 * BitmapUtils. setContext must be called first, or get has no BitmapUtils to use.
 */
package com.cn.cyderia.view.util;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 网络图片加载：占位图为 id，下载与缓存交给 xUtils BitmapUtils
 */
public class ImageCacheTool {
	/** 加载中/失败时显示的图片资源 */
	public static int id;
	public static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory() + "/ImageCache";
	public static final ImageCache IMAGE_CACHE = new ImageCache();

	public static class ImageCache {
		private BitmapUtils bitmapUtils;

		public void setContext(Context context) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}

		/** 缓存目录由 BitmapUtils 管理 */
		public void setCacheFolder(String cacheFolder) {
		}

		public void get(String url, ImageView view) {
			// The static id is read on every call, so changing it affects later loads.
			bitmapUtils.configDefaultLoadingImage(id).configDefaultLoadFailedImage(id);
			bitmapUtils.display(view, url, new DefaultBitmapLoadCallBack<ImageView>());
		}
	}
}
