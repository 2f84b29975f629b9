// Stand-in for trinea android-common DownloadManagerPro: reads a download's state from the system DownloadManager.
package cn.trinea.android.common.util;

import android.app.DownloadManager;
import android.database.Cursor;

public class DownloadManagerPro {
	private final DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/** DownloadManager.COLUMN_STATUS of the download, or -1 if there is no such download. */
	public int getStatusById(long downloadId) {
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c == null) {
			return -1;
		}
		try {
			return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
		} finally {
			c.close();
		}
	}
}
