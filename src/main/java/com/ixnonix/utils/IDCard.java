/*
 * Checks an ID number in a fixed order (length, digits, birth date, region, check character) and
 * returns the message of the first failed step, or "" if all pass.
 */
package com.ixnonix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验 (GB 11643): 15 or 18 characters, a known province, a real birth date and, for
 * 18, the check character.
 */
public class IDCard {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
			"61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Returns "" for a valid number, else the message to show.
	 */
	public static String IDCardValidate(String id) {
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// The 15-character form has a two-digit year in the 1900s and no check character.
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// With leniency on, a date such as month 13 or February 30 would roll over into a valid
		// one instead of failing.
		format.setLenient(false);
		try {
			Date birth = format.parse(body.substring(6, 14));
			if (birth.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
				return "身份证生日不在有效范围。";
			}
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		if (!PROVINCES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum taken % 11 picks the expected character from CHECK_CODES: a
			// remainder of 2 expects "X", which toUpperCase lets a lower-case "x" match.
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
