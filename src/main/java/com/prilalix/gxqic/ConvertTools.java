/*
 * Stateless static helpers that convert between hex strings, byte arrays, ASCII text and ints.
 * ASCIIToStr chains strToHexByte, GetString and GetStringValue to turn hex back into text that
 * ends at the first NUL.
 */
package com.prilalix.gxqic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;

public class ConvertTools {
	// 将十六进制字符串转换成字节型数据
	public static byte[] strToHexByte(String hexString) {
		byte[] d = null;

		// Null or empty input returns null rather than an empty array.
		if (hexString == null || hexString.equals(""))
			return null;
		hexString = hexString.toUpperCase();
		// A trailing odd character is ignored: "ABC" gives one byte from "AB".
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// For example, "1f" becomes "1F", which gives 1 << 4 | 15 = 0x1F. A low character
			// outside 0-9A-F maps to -1, which makes the whole byte 0xFF.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}

		return d;
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	// 将字节数据转化成十六进制字符串
	public static String bytesToHexStr(byte[] bytes) {
		String returnStr = "";
		if (bytes != null) {
			for (int i = 0; i < bytes.length; ++i) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading
				// zero: 0x0A becomes "10a", then "0a". The output is lowercase, and null gives "".
				returnStr += Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1);
			}
			return returnStr;
		} else {
			return returnStr;
		}
	}

	public static String byteToBase64String(byte[] buffer) {
		return null;
	}

	/**
	 * 把普通字符串转为ASCII码的十六进制字符串
	 * 
	 * @param str
	 */
	public static String strToASCIIString(String str) {
		byte[] res = null;
		try {
			// US-ASCII is a charset that every Java platform must support, so the catch is not
			// expected to run.
			res = str.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ConvertTools.bytesToHexStr(res);
	}

	public static String ASCIIToStr(String ascciiStr) {
		// For example, "414200" gives bytes 41 42 00, which gives "AB\0", which is cut at the NUL
		// to "AB".
		byte[] tmpbyte = ConvertTools.strToHexByte(ascciiStr);
		String tmp = GetString(tmpbyte);
		return ConvertTools.GetStringValue(tmp.toCharArray());
	}

	private static String GetString(byte[] Recv) {
		StringBuffer RecvSB = new StringBuffer();
		int RecvLen = Recv.length;
		char[] RecvChar = new char[RecvLen];
		for (int i = 0; i < RecvLen; i++) {
			// Bytes of 0x80 and above are sign-extended, so 0x80 becomes char U+FF80.
			RecvChar[i] = (char) Recv[i];
		}
		RecvSB.append(RecvChar);
		return RecvSB.toString();
	}

	/**
	 * 按照规定的信息长度，对原始的HEX字位符进行前后补齐；
	 * 
	 * @param Scr
	 *            :源字符串
	 * @param mul
	 *            :需要达到的长度倍数
	 * @param Converstr
	 *            :填充字符串
	 * @param PreOrNext
	 *            ：补齐方式：0：前补齐，1：后补齐
	 */
	public static String StrCover(String Scr, int mul, String Converstr, int PreOrNext) {
		// Pads until the length is a multiple of mul. "ABC" with mul 2, "0" and mode 0 gives
		// "0ABC". Any mode other than 0 or 1 returns Scr unchanged.
		if (PreOrNext == 0) {
			while (Scr.length() % mul != 0) {
				Scr = Converstr + Scr;
			}
		} else if (PreOrNext == 1) {
			while (Scr.length() % mul != 0) {
				Scr = Scr + Converstr;
			}
		}
		return Scr;

	}

	/**
	 * HEX 转换成10进制的INT
	 */
	public static int HexToInt(String hex) {
		int num = 0;
		String hexStr = hex;
		int power = hex.length() - 1;

		char[] charHex = hexStr.toCharArray();
		for (char c : charHex) {
			int tempSum = 0;
			int tempInt = 0;
			switch (Character.toUpperCase(c)) {
			case 'A':
				tempInt = 10;
				break;
			case 'B':
				tempInt = 11;
				break;
			case 'C':
				tempInt = 12;
				break;
			case 'D':
				tempInt = 13;
				break;
			case 'E':
				tempInt = 14;
				break;
			case 'F':
				tempInt = 15;
				break;
			default:
				tempInt = Integer.parseInt(Character.toString(c));
			}
			// Each digit is weighted by its position: "1A" gives 1*16 + 10 = 26. A non-hex
			// character throws NumberFormatException from parseInt.
			tempSum = (int) (tempInt * Math.pow(16, power));
			num += tempSum;
			power--;
		}
		return num;
	}

	/**
	 * 10进制转换成HEX
	 * 
	 * @param n
	 * @param hexLen
	 *            HEX的长度
	 */
	public static String DecToHex(int n, int hexLen) {
		String str = "";
		String rep = "";
		// Digits come out least significant first and are prepended. 255 with hexLen 4 gives "ff"
		// and then "00ff".
		while (n >= 16) {
			int k = n / 16;
			int j = n % 16;

			if (j > 9) {
				switch (j) {
				case 10:
					rep = "a";
					break;
				case 11:
					rep = "b";
					break;
				case 12:
					rep = "c";
					break;
				case 13:
					rep = "d";
					break;
				case 14:
					rep = "e";
					break;
				case 15:
					rep = "f";
					break;
				default:
					break;
				}
			} else
				rep = String.valueOf(j);
			str = rep + str;
			System.out.println(str + str.length());
			n = k;
		}
		if (n > 9) {
			switch (n) {
			case 10:
				rep = "a";
				break;
			case 11:
				rep = "b";
				break;
			case 12:
				rep = "c";
				break;
			case 13:
				rep = "d";
				break;
			case 14:
				rep = "e";
				break;
			case 15:
				rep = "f";
				break;
			default:
				break;
			}
		} else
			rep = String.valueOf(n);
		str = rep + str;
		if (str.length() <= hexLen) {
			while (str.length() < hexLen) {
				str = "0" + str;
			}
		} else {
			// A result longer than hexLen gives this marker string instead of digits.
			return "OverFlow";
		}
		return str;
	}

	public static int ToUInt16(byte[] src, int offset) {
		// Builds a hex string from every byte of src and parses it: {0x01, 0x02} gives "0102",
		// which is 258.
		byte[][] tmpBt = new byte[src.length][1];
		for (int i = 0; i < tmpBt.length; i++) {
			tmpBt[i] = new byte[] { src[i] };
		}
		String tmp = "";
		for (int i = 0; i < tmpBt.length; i++) {
			tmp += ConvertTools.bytesToHexStr(tmpBt[i]);
		}
		return ConvertTools.HexToInt(tmp);

	}

	public static String GetStringValue(char[] s) {
		String strVal = "";
		for (char c : s) {
			// Stops at the first NUL character.
			if (c != 0x00) {
				strVal += String.valueOf(c);
			} else {
				break;
			}
		}
		return strVal;
	}

	/**
	 * 将int转为高字节在前，低字节在后的byte数组
	 */
	public static byte[] intToByteArray(int n) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		// writeInt writes 4 bytes with the high byte first: 258 gives 00 00 01 02.
		dos.writeInt(n);
		byte[] b = bos.toByteArray();
		dos.close();
		bos.close();

		return b;
	}
}
