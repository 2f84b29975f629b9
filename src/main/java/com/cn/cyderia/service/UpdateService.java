/*
 * Decides whether to offer a newer app build and drives the prompt. isUpdate makes the network
 * call, so it must run first and off the UI thread. It leaves the reply in mUpdate, which
 * checkUpdate later reads on the UI thread. Every dialog choice ends in leaveOpenPage.
 */
package com.cn.cyderia.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.cn.cyderia.activity.LoginActivity;
import com.cn.cyderia.activity.service.APKUpdateService;
import com.cn.cyderia.business.IsUpdate_md5Business;
import com.cn.cyderia.model.IsUpdateMode;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 版本更新：isUpdate() 在工作线程向服务器查询（UpdatedVersion），checkUpdate() 在界面线程提示并交给 APKUpdateService 下载安装。
 * 服务器的 isupdate/ismandatory 为 "1" 表示有新版本/强制更新，filepath 为安装包下载地址，filename 为保存的文件名。
 */
public class UpdateService {
	/** 安装包保存的公共目录 */
	public static final String DOWNLOAD_FOLDER = Environment.DIRECTORY_DOWNLOADS;

	private Context mContext;
	/**
	 * Set only when the server reports a new version. While it is null, checkUpdate shows nothing.
	 */
	private IsUpdateMode mUpdate;

	public UpdateService(Context context) {
		mContext = context;
	}

	/**
	 * 有新版本返回 true；新版本安装包已下载完整（MD5 相符）时直接安装，置 isToInstall 并返回 false
	 */
	public boolean isUpdate() {
		try {
			YXH_ResultBean<IsUpdateMode> result = IsUpdate_md5Business.getIsUpdate4service(mContext,
					mContext.getPackageName(), YXH_AppConfig.YTSW_VER);
			// A failed call or any isupdate other than "1" means no update. A null payload throws
			// and is caught, which also yields false.
			if (!result.isSuccess() || !"1".equals(result.getInnerResult().getIsupdate())) {
				return false;
			}
			mUpdate = result.getInnerResult();
			// Builds the external-storage path under the same folder name that startDownload hands
			// to APKUpdateService, followed by the server's filename.
			String apk = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_FOLDER
					+ File.separator + mUpdate.getFilename();
			// Installs at once only if the file exists, its MD5 matches the server's (case
			// ignored) and install succeeds. A partial or stale file falls through to true, so the
			// user is asked to download again.
			if (new File(apk).isFile() && fileMd5(apk).equalsIgnoreCase(mUpdate.getFileMd5())
					&& APKUpdateService.install(mContext, apk)) {
				YXH_AppConfig.isToInstall = true;
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 提示更新；确认后后台下载。从启动页进来时，无论选择什么都继续进入登录 */
	public void checkUpdate() {
		if (mUpdate == null) {
			return;
		}
		// A mandatory update makes the dialog non-cancellable and leaves off the later button, so
		// the only choice is to update.
		boolean mandatory = "1".equals(mUpdate.getIsmandatory());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("发现新版本")
				.setMessage(mUpdate.getRemark()).setCancelable(!mandatory)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDownload();
						Toast.makeText(mContext, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
						leaveOpenPage();
					}
				});
		if (!mandatory) {
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					leaveOpenPage();
				}
			});
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					leaveOpenPage();
				}
			});
		}
		builder.show();
	}

	private void startDownload() {
		Intent intent = new Intent(mContext, APKUpdateService.class);
		intent.putExtra("url", mUpdate.getFilepath());
		intent.putExtra("apkname", mUpdate.getFilename());
		intent.putExtra("filename", DOWNLOAD_FOLDER);
		intent.putExtra("appname", mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString());
		intent.putExtra("appspc", mUpdate.getRemark());
		mContext.startService(intent);
	}

	private void leaveOpenPage() {
		// The flag is cleared before navigating, so LoginActivity opens at most once per splash
		// visit.
		if (YXH_AppConfig.isFromOpenPage && mContext instanceof Activity) {
			YXH_AppConfig.isFromOpenPage = false;
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			((Activity) mContext).finish();
		}
	}

	private static String fileMd5(String path) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(path);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			md.update(buf, 0, n);
		}
		in.close();
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			// Each byte is masked to 0-255 and written as two lowercase hex digits, e.g. byte -1
			// becomes "ff". The result is 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
