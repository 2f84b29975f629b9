/*
 * Callback contract with one method that receives an integer flag.
 */
package com.cn.cyderia.view.util;

public interface DownloadListener {
	void onDownload(int flag);
}
