/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding, using hex ciphertext. Both
 * ciphers are built once from the key and then reused. Cipher holds state, so one instance must
 * not be used from several threads at once.
 */
package com.cn.cyderia.view.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 字符串加解密（DES/ECB/PKCS5Padding，UTF-8，密文为十六进制），密钥取前 8 字节
 */
public class YXH_DES {
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public YXH_DES(String strKey) {
		try {
			// DESKeySpec reads only the first 8 UTF-8 bytes; a shorter key throws, and that
			// surfaces as IllegalArgumentException.
			java.security.Key key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(strKey.getBytes("UTF-8")));
			encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 加密，返回十六进制密文；null（如无三磁道）得 "" */
	public String getEncString(String strMing) {
		if (strMing == null) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			// Padding rounds up to whole 8-byte blocks: 5 bytes give 16 hex characters, 8 bytes
			// give 32.
			for (byte b : encryptCipher.doFinal(strMing.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 解密十六进制密文；不是本密钥的密文时返回 "" */
	public String getDecString(String strMi) {
		try {
			byte[] buf = new byte[strMi.length() / 2];
			for (int i = 0; i < buf.length; i++) {
				// Two hex digits per byte; null or non-hex input, or a padding failure, falls to
				// the catch and yields empty.
				buf[i] = (byte) Integer.parseInt(strMi.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(decryptCipher.doFinal(buf), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
