/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download finishes. onStartCommand reads the URL and file and folder names from the intent
 * extras, init registers CompleteReceiver for download-complete broadcasts, and startDownload
 * enqueues the request, storing its id in the field and in preferences. The receiver matches each
 * broadcast id against that field. On a final status it clears the "IsLoading" flag in the
 * "userInfo" preferences, installs the APK on success, and stops the service. onDestroy
 * unregisters the receiver. The static helpers format sizes and percentages for display.
 */
package com.cn.cyderia.activity.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.trinea.android.common.util.DownloadManagerPro;
import cn.trinea.android.common.util.PreferencesUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * APK更新后台服务（下载APK包并安装）
 */
@SuppressWarnings("deprecation")
public class APKUpdateService extends Service {

	public static String MyServiceName = "com.cn.cyderia.activity.service.APKUpdateService";
	// intent传入的参数
	public String APK_URL, DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME;
	private String APPNAME;
	private String APPSPC;
	// 下载所需
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	/**
	 * Stays 0 until startDownload runs. CompleteReceiver compares incoming broadcast ids against
	 * this value, so only the download enqueued by this instance triggers installation.
	 */
	private long downloadId = 0;
	private CompleteReceiver completeReceiver;
	private SharedPreferences sp;

	/**
	 * 实现本地Binder进行访问数据 使用内部类方式实现.
	 */
	public class LocalBinder extends Binder {
		public APKUpdateService getService() {
			return APKUpdateService.this;
		}
	}

	/**
	 * Binder类实例化.
	 */
	public IBinder binder = new LocalBinder();

	/**
	 * Service必须实现的一个重载的onBind.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 启动时的初始化
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 从过来的intent中拿取参数
		if (intent == null) {
			// A null intent carries no URL, so the service stops instead of downloading.
			// START_NOT_STICKY keeps the system from restarting it again.
			stopSelf();
			return START_NOT_STICKY;
		}
		// The extras map as follows: "url" is the download address, "apkname" the file name,
		// "filename" the folder under public external storage, and "appname" the notification
		// title.
		Bundle b = intent.getExtras();
		APK_URL = b.getString("url");
		DOWNLOAD_FILE_NAME = b.getString("apkname");
		DOWNLOAD_FOLDER_NAME = b.getString("filename");
		APPNAME = b.getString("appname");
		APPSPC = b.getString("appspc");
		// 执行初始化
		init();
		// Any exception while building or enqueuing the request is reported with a toast and stops
		// the service. The receiver registered by init stays registered until onDestroy.
		try {
			// 开始下载
			startDownload();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "升级异常！",
					Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 初始化，尤其是注册下载完成的广播接收者
	 */
	private void init() {
		// Must run before startDownload, which uses sp and downloadManager. The receiver is
		// registered here, before the download is enqueued, so the completion broadcast can be
		// caught.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		completeReceiver = new CompleteReceiver();
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 开始下载
	 * 
	 */
	private void startDownload() {
		SharedPreferences.Editor edit = sp.edit();
		// Set to true before enqueuing. It stays true until CompleteReceiver sees a final status
		// for this download.
		edit.putBoolean("IsLoading", true);
		edit.commit();
		// The id stored by an earlier run is read here, but enqueue below overwrites it before
		// anything uses it.
		downloadId = PreferencesUtils.getLong(getApplicationContext(),
				KEY_NAME_DOWNLOAD_ID);
		File dirFile = Environment
				.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		// Makes sure the target folder exists under public external storage before the request
		// points there.
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		// 构造下载内容
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(APK_URL));
		// Allows Wi-Fi and mobile data but not roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		// 设置文件类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's extension: a URL ending in ".apk" maps to the
		// package-archive type, and an unknown extension gives null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(APK_URL));
		request.setMimeType(mimeString);
		// 在通知栏中显示
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(APPNAME);
		// The file lands at <external storage>/DOWNLOAD_FOLDER_NAME/DOWNLOAD_FILE_NAME, the same
		// path the receiver rebuilds before installing.
		request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME,
				DOWNLOAD_FILE_NAME);
		// 将下载请求加入下载队列
		downloadId = downloadManager.enqueue(request);
		// 保存下载时的id
		PreferencesUtils.putLong(getApplicationContext(), KEY_NAME_DOWNLOAD_ID,
				downloadId);
	}

	/**
	 * 下载完成的监听，做出下载完成后的操作
	 */
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断下载是否完成
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// 如果下载的id和当前下载id一样，就开始安装
			if (completeDownloadId == downloadId) {
				// Reached only for this service's own download, because broadcasts with other ids
				// fail the check above.
				int status = downloadManagerPro.getStatusById(downloadId);
				// A status that is neither successful nor running, paused or pending (for example
				// STATUS_FAILED) clears the flag and stops without installing. A status still in
				// progress matches neither branch and changes nothing.
				if (status != DownloadManager.STATUS_SUCCESSFUL
						&& !isDownloading(status)) {
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("IsLoading", false);
					edit.commit();
					stopSelf();
				} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("IsLoading", false);
					edit.commit();
					// 拼接完整的文件路径
					String apkFilePath = new StringBuilder(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()).append(File.separator)
							.append(DOWNLOAD_FOLDER_NAME)
							.append(File.separator).append(DOWNLOAD_FILE_NAME)
							.toString();
					// apk安装方法
					install(context, apkFilePath);
					// 结束该服务，退出服务类
					stopSelf();
				}
			}
		}
	};

	/**
	 * apk 安装
	 * 
	 * @return
	 */
	public static boolean install(Context context, String path) {
		// Returns true only when the file exists, is a regular non-empty file, and the installer
		// activity was started. Otherwise nothing is launched.
		boolean isInstalled = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			intent.setDataAndType(Uri.parse("file://" + path),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			isInstalled = true;
		}
		return isInstalled;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// 下载相关
	// //////////////////////////////////////////////////////////////////////////////////////
	public static final int KB_2_BYTE = 1024;
	public static final int MB_2_BYTE = 1024 * 1024;
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";

	/**
	 * 返回形如1.41M的带单位的大小
	 * 
	 * @param value
	 * @return
	 */
	public static CharSequence getAppSize(long value) {
		// Example: 1536 bytes is below MB_2_BYTE but at least KB_2_BYTE, so it becomes 1.5 and
		// returns "1.5K". An input of 500 gives "500B", and zero or negative gives "0M".
		// DOUBLE_DECIMAL_FORMAT keeps at most two decimals and drops trailing zeros.
		if (value <= 0) {
			return "0M";
		} else if (value >= MB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT.format((double) value
							/ MB_2_BYTE)).append("M");
		} else if (value >= KB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT.format((double) value
							/ KB_2_BYTE)).append("K");
		} else {
			return new StringBuilder(String.valueOf(value)).append("B")
					.toString();
		}
	}

	/**
	 * 根据已下载的字节和文件总字节返回百分比，形如56%
	 * 
	 * @param curByte
	 * @param totalByte
	 * @return
	 */
	public static String getNotiPercent(long curByte, long totalByte) {
		int percent = 0;
		// Example: 2 of 3 bytes gives 66.67, which the int cast truncates to "66%". curByte above
		// totalByte is capped at "100%". A zero or negative value on either side gives "0%".
		if (curByte > 0 && totalByte > 0) {
			if (curByte > totalByte) {
				percent = 100;
			} else {
				percent = (int) ((double) curByte / (double) totalByte * 100);
			}
		}
		return new StringBuilder(16).append(percent).append("%").toString();
	}

	/**
	 * True for statuses that are not yet final. CompleteReceiver uses it to tell a failed download
	 * from one still in progress.
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// completeReceiver is null if the service stopped before init ran, as with a null intent.
		// Unregistering a receiver that was never registered would throw.
		if (completeReceiver != null) {
			unregisterReceiver(completeReceiver);// 解除广播接收器
		}
	}
}
