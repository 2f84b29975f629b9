/*
 * Returns the path of the primary external storage directory from Environment.
 */
package com.cn.cyderia.view.util;

import android.os.Environment;

/***
 * sdcard的管理 方法
 *
 */
public class YXHSDCardTools {
	/***
	 * 返回sdcard的路径
	 * @return sdcard的路径
	 */
	public static String getSDPath(){ 
		return Environment.getExternalStorageDirectory().getPath(); 		
	}
}
