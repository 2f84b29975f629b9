/*
 * Reads single fields from a Calendar.
 */
package com.cn.cyderia.yunhu;

import java.util.Calendar;

/**
 * Calendar字段（月份从0开始）
 */
public class CalendarUtils {

	public static int getYear(Calendar cal) {
		return cal.get(Calendar.YEAR);
	}

	public static int getMonth(Calendar cal) {
		// Zero-based: January is 0, so add 1 for display.
		return cal.get(Calendar.MONTH);
	}

	public static int getDay(Calendar cal) {
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Calendar cal) {
		// 24-hour clock, 0 to 23.
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Calendar cal) {
		return cal.get(Calendar.MINUTE);
	}

	public static int getSecond(Calendar cal) {
		return cal.get(Calendar.SECOND);
	}
}
