/*
 * Passes mobile-number checks on to Utils.isMobileNO.
 */
package com.ixnonix.utils;

/**
 * 教育卡表单的校验
 */
public class UseToolsUtil {

	public static boolean isMobileNo(String mobile) {
		return Utils.isMobileNO(mobile);
	}
}
