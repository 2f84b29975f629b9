// Stand-in for xUtils 2 BitmapUtils: downloads and decodes an image on a background thread and hands it to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private final Handler main = new Handler(Looper.getMainLooper());
	// latest uri asked for each view (touched on the main thread only): a recycled view shows only its last image
	private final Map<View, String> latest = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.bitmapConfig = bitmapConfig;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		config.loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	/**
	 * Nothing is cached here, so every call downloads the uri again over HTTP, while xUtils keeps
	 * bitmaps in memory and disk caches; onLoading is also called only once, after the whole
	 * download, with total equal to current, instead of as progress.
	 */
	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		latest.put(container, uri);
		if (container instanceof ImageView && config.loadingDrawable != null) {
			((ImageView) container).setImageDrawable(config.loadingDrawable);
		}
		final Bitmap.Config format = config.bitmapConfig;
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				int size = 0;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
					c.setConnectTimeout(15000);
					c.setReadTimeout(15000);
					InputStream in = c.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;) {
						buf.write(b, 0, n);
					}
					in.close();
					c.disconnect();
					size = buf.size();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = format;
					bitmap = BitmapFactory.decodeByteArray(buf.toByteArray(), 0, size, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				final long total = size;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(latest.get(container))) {
							return;
						}
						latest.remove(container);
						if (result == null) {
							callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
						} else {
							callBack.onLoading(container, uri, config, total, total);
							callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
						}
					}
				});
			}
		});
	}
}
