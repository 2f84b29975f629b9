/*
 * Encrypts text with the shared RSA public key and writes the ciphertext as uppercase hex.
 */
package com.cn.cyderia.view.util;

/**
 * RSA 公钥加密，十六进制输出（用于 URL 参数）
 */
public class RsaHelper {
	public static String getRSAHexPayPassword(String plain) {
		StringBuilder sb = new StringBuilder();
		for (byte b : YXH_RsaHelper.encrypt(plain)) {
			// Byte -1 masks to 255 and prints as FF.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
