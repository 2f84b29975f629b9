/*
 * Chooses the charset used to turn text into bytes before hashing.
 */
package com.cn.velnelin.view.util;

public enum YXH_EncodingCharset {
	/**
	 * 使用utf-8编码
	 */
	utf8,
	/**
	 * 使用gb2312编码
	 */
	gb2312;
}
