/*
 * Builds 8-byte blocks from card-number digits and from the PIN digits, XORs them and returns the
 * result as a string.
 */
package com.cn.cyderia.view.util;

public class BankCardPasswordEncrypt {


	/**
	 * 获得加密后密码串
	 * @param pan 卡号
	 * @param password 卡密码BCD码
	 * @return 
	 */
	public static String GetEncryptPassword(String pan, String password) 
	{		
		// Uses the 12 digits before the last one, padded to 16 hex chars; a card number under 13
		// chars throws.
		String panString = "0000"+ pan.substring(pan.length()-13, pan.length()-1);
		byte[] cardpan = TripleDesEncode.HexString2ByteArray(panString);
		String pwd = "06" + password + "FFFFFFFF";
		byte[] pwdbytes = TripleDesEncode.HexString2ByteArray(pwd);
		
		//做异或运算
		byte[] rbytes = new byte[8];
		for (int k = 0; k < 8; k++) 
		{
			rbytes[k] = (byte) (pwdbytes[k] ^ cardpan[k]);
		}	
		return TripleDesEncode.ByteArray2String(rbytes);
	}
}
