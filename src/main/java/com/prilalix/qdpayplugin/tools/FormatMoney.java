/*
 * Money string helpers. Formatting characters are stripped first, and the number is then shown
 * with two decimals using half-up rounding.
 */
package com.prilalix.qdpayplugin.tools;

import java.math.BigDecimal;

/**
 * 金额格式
 */
public class FormatMoney {

	/**
	 * 输入框金额去掉格式字符（逗号、空格），得到纯数字金额
	 */
	public static String getDeleteAmt(String money) {
		// Only commas and spaces are removed; a currency sign or other text stays in place.
		return money == null ? "" : money.replace(",", "").replace(" ", "").trim();
	}

	/**
	 * 金额保留两位小数，如 "12.5" 为 "12.50"；不是数字时原样返回
	 */
	public static String getChangeAmt(String money) {
		try {
			// "1,234.5" becomes "1234.5", then "1234.50". "0.125" rounds half-up to "0.13".
			return new BigDecimal(getDeleteAmt(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			// Non-numeric input, including an empty string, is returned as given.
			return money == null ? "" : money;
		}
	}

	/**
	 * 手续费保留两位小数，空值为 "0.00"
	 */
	public static String getMoney(String money) {
		String s = getChangeAmt(money);
		// Only an empty result becomes "0.00"; other non-numeric text still comes back unchanged.
		return s.length() == 0 ? "0.00" : s;
	}
}
