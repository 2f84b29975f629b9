/*
 * Message signing helper that returns the MD5 hex of a string through the MD5 utility.
 */
package com.prilalix.qdpayplugin.tools;

import com.cn.cyderia.view.util.MD5;

/**
 * 报文签名
 */
public class DesEnryption {

	/**
	 * UTF-8 文本的 MD5 摘要（32 位小写十六进制）
	 */
	public static String getMD5(String str) {
		try {
			return MD5.GetHashFromString(str);
		} catch (Exception e) {
			// Any checked failure from the hash is rethrown unchecked, so callers need no catch.
			throw new IllegalStateException(e);
		}
	}
}
