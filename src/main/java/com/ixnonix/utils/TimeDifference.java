/*
 * Parses a server timestamp and buckets the elapsed whole minutes into a relative phrase.
 */
package com.ixnonix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 友好时间: how long ago a server time ("yyyy-MM-dd HH:mm:ss") was.
 */
public class TimeDifference {

	/**
	 * "刚刚", "N分钟前", "N小时前", "N天前" within 30 days, else the date; text that is no such time
	 * comes back as it is, and a missing time as "".
	 */
	public static String friendly_time(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Whole minutes, rounded down: 90 minutes ago gives "1小时前", 47 hours gives "1天前"; a time
		// in the future gives a count below 1 and so "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
