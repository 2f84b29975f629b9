/*
 * Encrypts UTF-8 text with the embedded RSA public key using PKCS#1 v1.5 padding, returning raw
 * bytes inside this package or Base64 text to other callers.
 */
package com.cn.cyderia.view.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，1024 位）：支付密码等敏感字段上送前加密
 */
public class YXH_RsaHelper {
	/** 服务端公钥（X.509，Base64） */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCdNX0nHxCPCVXIsyPgRCGG4RCgGmSGhzqnUbBKDf3qVgoswV8d4wnFL1zflFawuwxZ4YZOvwmRXPsRbzRCF8M+K4MuVnD+znLxLUcKOXFuCGzseSqPR6wkB8kiTeyDmNs/0/Vhy+YMv3FaSveamHIiVGOGGcLuGpAVMJwKRz//owIDAQAB";

	static byte[] encrypt(String plain) {
		try {
			// The key is parsed from Base64 on every call; nothing is cached.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding takes 11 bytes, so input longer than the modulus size minus 11
			// bytes fails and becomes IllegalStateException; the random padding makes each call's
			// output differ.
			return cipher.doFinal(plain.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 加密，返回 Base64 */
	public static String getRSAPayPassword(String plain) {
		return Base64.encodeToString(encrypt(plain), Base64.NO_WRAP);
	}

	/** 收款业务字段加密，同 getRSAPayPassword */
	public static String getYXHRSAPayPassword(String plain) {
		return getRSAPayPassword(plain);
	}
}
