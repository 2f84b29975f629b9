/*
 * Names the two supported character encodings as enum constants.
 */
package com.cn.cyderia.yunhu;

public enum EncodingCharset
{
	/**
	 * utf-8
	 */
	utf8,
	/**
	 * gb2312
	 */
	gb2312
}
