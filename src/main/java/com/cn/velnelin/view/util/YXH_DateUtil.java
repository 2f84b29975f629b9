/*
 * Formats a date with a pattern in the default locale.
 */
package com.cn.velnelin.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YXH_DateUtil {
	public static String ConverToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
