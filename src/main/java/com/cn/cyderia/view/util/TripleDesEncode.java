/*
 * DesEncypt takes a hex key and hex plaintext and converts both to bytes. It runs single DES in
 * ECB mode without padding three times: encrypt with key bytes 0–7, decrypt with bytes 8–15, then
 * encrypt with bytes 0–7 again. The result is returned as uppercase hex. Because there is no
 * padding, the plaintext must be a multiple of 8 bytes (16 hex characters). Otherwise Encrypt
 * returns null, the null passes through the later steps, and ByteArray2String throws
 * NullPointerException on buf.length.
 */
package com.cn.cyderia.view.util;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesEncode {

	/***
	 * 
	 * 加密 keybyte 为加密密钥，长度为8字节 src为被加密的数据缓冲区 返回加密后的缓冲区
	 */
	private static byte[] Encrypt(byte[] keybyte, byte[] IV, byte[] src) {
		Key k = null;
		try {
			DESKeySpec dks = new DESKeySpec(keybyte);
			// ECB 模式不使用 IV
			new IvParameterSpec(IV);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			k = keyFactory.generateSecret(dks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.ENCRYPT_MODE, k);
			byte[] byteFina = c1.doFinal(src);
			return byteFina;
		} catch (Exception e) {  
		       e.printStackTrace();
		       return null; 
		}

	}

	/***
	 * 解密 src为加密后的缓冲区
	 * 
	 * @return
	 */
	private static byte[] Decrypt(byte[] keybyte, byte[] IV, byte[] src) {
		try {
			DESKeySpec dks = new DESKeySpec(keybyte);
			// ECB 模式不使用 IV
			new IvParameterSpec(IV);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			Key k = keyFactory.generateSecret(dks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.DECRYPT_MODE, k);
			byte[] byteFina = c1.doFinal(src);
			return byteFina;
		} catch (Exception e) {
			e.printStackTrace();
			 
			return null;
		}
	}
	
	// 2des 加密
	private static byte[] TwiceDesEncode(byte[] key, byte[] IV, byte[] src)
	{
		byte[] cipher;
		byte[] cipher2;
		
		// A key under 16 bytes (32 hex characters) throws ArithmeticException; bytes past the 16th
		// are ignored.
		if (key.length < 16) {
			throw new ArithmeticException();
		}
		byte[] key1 = Arrays.copyOfRange(key, 0, 8);
		byte[] key2 = Arrays.copyOfRange(key, 8, 16);
		
		cipher = Encrypt(key1, IV, src);
		// Decrypting the encrypt output under the second key, then encrypting under the first,
		// gives the encrypt-decrypt-encrypt sequence.
		cipher2 = Decrypt(key2, IV, cipher);
		cipher = Encrypt(key1, IV, cipher2);
		
		return cipher;
		
	}
	
	// byte[]转成Hex String
	public static String ByteArray2String(byte[] buf)
	{
		String temp ="";	
		StringBuilder sb = new StringBuilder("");
		
		String stmp="";     
	    for (int n=0;n<buf.length;n++)     
	    {     
	        // Masking with 0xFF turns the signed byte into 0–255, so byte -1 becomes "ff" and byte
	        // 10 becomes "a", padded to "0a", then uppercased to "0A".
	        stmp = (java.lang.Integer.toHexString(buf[n] & 0XFF));   
	        sb.append((stmp.length()==1)? "0"+stmp : stmp);   
	    }
	    temp=sb.toString().toUpperCase().trim();
	    
		return temp;
	}
	
	// Hex String 转成byte[]
	public static byte[] HexString2ByteArray(String hs)
	{
		
		// An odd-length string drops its last character, so "ABC" yields the single byte 0xAB;
		// non-hex characters throw NumberFormatException.
		int len = hs.length()/2;
		byte ret[] = new byte[len];
		
		for(int i =0;i<len;i++)
		{
			int s = i*2;
			int e = s+2;
		    int tmp = Integer.valueOf(hs.substring(s, e),16);
			
			ret[i] =(byte)(tmp & 0xff);

			
		}
		
		return ret;
	}
	
	
	public static String  DesEncypt(String strKey, String plainText)
	{
			byte[] iv = new byte[16];

			//将十六进制字符串转化为字节数组
			byte[] firstKey = HexString2ByteArray(strKey);
			byte[] plainByte = HexString2ByteArray(plainText);
			
			//Using 2DES 原文+密钥计算摘要
			
			byte[] msg_dig = TwiceDesEncode(firstKey, iv, plainByte);
			
			String value1= ByteArray2String(msg_dig);
			
		return value1;
	}


}
