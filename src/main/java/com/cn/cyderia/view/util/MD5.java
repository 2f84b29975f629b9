/*
 * Hex-encodes the MD5 digest of a string after encoding it as UTF-8 or GB2312; the one-argument
 * overload uses UTF-8.
 */
package com.cn.cyderia.view.util;

import com.cn.cyderia.yunhu.EncodingCharset;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * 将字符串转换成MD5格式
	 * 
	 * @param str
	 * @return
	 */

	public static String GetHashFromString(String str, EncodingCharset charset) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		try {
			// 声明一个实例.
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 进行MD5计算
			md.update(str.getBytes(ConvertToCharset(charset)));
			// 将计算后的数组赋给字节数组
			byte[] b = md.digest();
			int i;
			// 建立一个StringBuffer用于链接字符串
			StringBuffer buf = new StringBuffer("");

			// Each signed byte is shifted into 0..255 and zero-padded to two hex digits, giving 32
			// characters: byte -1 becomes 255, "ff", and byte 10 becomes "0a".
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				// 将整型 十进制 i 转换为16位，用十六进制参数表示的无符号整数值的字符串表示形式，拼到buf后面
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();

		} catch (NoSuchAlgorithmException exception) {
			throw exception;
		}
		
	}

	public static String GetHashFromString(String plainText) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return GetHashFromString(plainText, EncodingCharset.utf8);
	}
	
	/**
	 * Only gb2312 maps to its own name; every other constant yields "utf-8".
	 */
	private static String ConvertToCharset(EncodingCharset charset) {
		String s = "utf-8";
		switch (charset) {
			case gb2312:
				s = "gb2312";
				break;
			default:
				break;
		}
		return s;
	}
}
