/*
 * Each check builds two Calendars in the default time zone and compares their year and day of
 * year.
 */
package com.ixvatra.security.util;

import java.util.Calendar;

/**
 * Calendar-day checks on millisecond times, in the phone's time zone.
 */
public class TimeUtil {

	/** The time falls on today's date. */
	public static boolean isToday(long timeMs) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(timeMs);
		// Both fields are needed because the same date in different years differs only in YEAR;
		// e.g. a time on this day last year gives false.
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Same result as isToday.
	 */
	public static boolean isSameDay(long timeMs) {
		return isToday(timeMs);
	}
}
