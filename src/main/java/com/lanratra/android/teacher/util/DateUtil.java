/*
 * Every formatter goes through formateDate, which builds a new SimpleDateFormat on each call, so
 * no formatter instance is shared between callers. getDate picks the smallest relative form that
 * fits: under a minute, then under an hour, then today, yesterday, this year, and finally a full
 * date.
 */
package com.lanratra.android.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

/**
 * Formats millisecond times the way the screens show them, in the device's time zone.
 */
public class DateUtil {

	public static String formateDate(long time, String pattern) {
		// Locale.CHINA fixes the locale however the device is set. The time zone is the default
		// one, so the same millisecond value can print as different days on devices in different
		// zones.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** Date and time, e.g. "2015-03-08 14:05:09" (refresh times; parsed back by the lists). */
	public static String formatDateDT(long time) {
		return formateDate(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** Date and minutes, e.g. "2015-03-08 14:05" (notice details). */
	public static String formatDateDM(long time) {
		return formateDate(time, "yyyy-MM-dd HH:mm");
	}

	/** Date, e.g. "2015-03-08" (favorites ranges). */
	public static String formatDateD(long time) {
		return formateDate(time, "yyyy-MM-dd");
	}

	/** Date in words, e.g. "2015年03月08日" (older notices). */
	public static String formatDateDN(long time) {
		return formateDate(time, "yyyy年MM月dd日");
	}

	/**
	 * Time of a post or comment relative to now: "刚刚", "5分钟前", "今天 14:05", "昨天 14:05",
	 * "03-08 14:05" this year, "2014-03-08 14:05" before.
	 */
	public static String getDate(Context context, long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		// Both minute checks need diff >= 0, so a time slightly in the future (for example 30 s
		// ahead) skips them and falls through to the "今天" form.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Integer division truncates: 5 min 59 s gives "5分钟前", and 59 min 59 s gives "59分钟前".
			// From 60 minutes on, the calendar checks below take over.
			return (diff / (60 * 1000L)) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		// Clearing the hour, minute, second and millisecond moves the calendar to local midnight
		// at the start of today.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long midnight = today.getTimeInMillis();
		// This matches anything from midnight through the end of today, so a future time later
		// today also prints as "今天".
		if (time >= midnight && time < midnight + 24 * 60 * 60 * 1000L) {
			return formateDate(time, "今天 HH:mm");
		}
		// Stepping back one calendar day gives yesterday's midnight even on days that are not
		// exactly 24 hours long.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (time >= today.getTimeInMillis() && time < midnight) {
			return formateDate(time, "昨天 HH:mm");
		}
		// Compares the four-digit year strings of the time and of now, both in the device's zone.
		if (formateDate(time, "yyyy").equals(formateDate(now, "yyyy"))) {
			return formateDate(time, "MM-dd HH:mm");
		}
		return formatDateDM(time);
	}

	/** Day of a draw, e.g. "2015-03-08". */
	public static String getDate2(Context context, Long time) {
		// The boxed Long is unboxed here, so a null time throws NullPointerException.
		return formatDateD(time);
	}

	public static String getYear(long time) {
		return formateDate(time, "yyyy");
	}

	/** Month of the year, 1 to 12. */
	public static String getMonth(long time) {
		// "M" has no leading zero, so March gives "3", where formatDateD writes "03".
		return formateDate(time, "M");
	}

	/** Day of the month, 1 to 31. */
	public static String getDay(long time) {
		return formateDate(time, "d");
	}
}
