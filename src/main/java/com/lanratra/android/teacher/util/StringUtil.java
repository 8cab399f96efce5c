/*
 * Holds one emptiness check that looks only at length, so " " counts as not empty.
 */
package com.lanratra.android.teacher.util;

public class StringUtil {

	/**
	 * True for null and for "". Callers trim input first where blanks count as empty.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
