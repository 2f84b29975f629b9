/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. The text is
 * encoded first as gb2312, or as UTF-8 for any other enum value; the one-argument overload always
 * uses UTF-8.
 */
package com.cn.cyderia.yunhu;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	
	public static String GetHashFromString(String plainText,EncodingCharset encoding) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		try
		{
			MessageDigest _md5 = MessageDigest.getInstance("MD5");
			// A null plainText throws NullPointerException here. If the platform lacks the charset
			// named by ConvertToCharset, UnsupportedEncodingException propagates to the caller.
			_md5.update(plainText.getBytes(ConvertToCharset(encoding)));
			byte[] bt = _md5.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < bt.length; offset++) {
				// Each signed byte is moved into 0..255 and zero-padded to two digits, so -1
				// becomes "ff" and 10 becomes "0a" rather than "a".
				int i = bt[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		}catch(NoSuchAlgorithmException e)
		{
			throw e;
		}
	}
	
	public static String GetHashFromString(String plainText) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		return 	GetHashFromString(plainText,EncodingCharset.utf8);
	}
	
	private static String ConvertToCharset(EncodingCharset encoding)
	{
		String charset="";
		switch (encoding)
		{
		case gb2312:
			charset="gb2312";
			break;
		default:charset="utf-8";
		}
		return charset;
	}
	
}
