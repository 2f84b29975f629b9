/*
 * Returns a new Calendar for now in the default time zone and locale.
 */
package com.cn.cyderia.wheel;

import java.util.Calendar;

public class CalendarUtils {

	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}
}
