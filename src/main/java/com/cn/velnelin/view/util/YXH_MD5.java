/*
 * Computes a lowercase 32-character hexadecimal MD5 digest of a string after encoding it with the
 * charset the enum selects; the one-argument form always uses utf-8.
 */
package com.cn.velnelin.view.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * function to MD5
 * </p>
 */
public class YXH_MD5 {
	
	/**
	 * <p>
	 * 对输入的字符串按指定编码(utf-8/gb2312)计算MD5
	 * </p>
	 * 
	 * @param plainText
	 *            输入的字符串
	 * @param encoding
	 *            编码方式
	 * @return 十六进制的MD5字符串
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String GetHashFromString(String plainText,YXH_EncodingCharset encoding) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes(ConvertToCharset(encoding)));
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example,
				// byte -1 becomes 255 and prints as ff.
				i = b[offset];
				if (i < 0)
					i += 256;
				// Pads values under 16 with a leading zero so each byte yields exactly two hex
				// digits; for example, 10 becomes 0a.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}
	}
	
	/*
	* 使用utf-8编码计算MD5
	 */
	public static String GetHashFromString(String plainText) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return YXH_MD5.GetHashFromString(plainText,YXH_EncodingCharset.utf8);
	}

	private static String ConvertToCharset(YXH_EncodingCharset encoding)
	{
		String encodingText;
		switch (encoding)
		{
			case gb2312:
				encodingText = "gb2312";
				break;
			// Any value other than gb2312, including utf8, maps to utf-8.
			default:
				encodingText = "utf-8";
				break;
		}

		return encodingText;
	}
}
