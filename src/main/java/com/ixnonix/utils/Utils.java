/*
 * Static helpers with no shared state: hashing, text and phone checks, price formatting, screen
 * size, app version, network state, a colour value and loading a picture from a url.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共工具
 */
public class Utils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits, the form the server keeps passwords in.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0–255, so -1 prints as "ff" and
				// each byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected for any input.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * False for null, blank text and "null", which String.valueOf gives for a missing JSON value.
	 */
	public static boolean isNotEmpty(String str) {
		// The trim serves only the blank test; "  null  " with spaces passes, since only the exact
		// text "null" is rejected.
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	public static boolean isNotEmpty(EditText edit) {
		// edit must not be null; its current text is checked the same way.
		return isNotEmpty(edit.getText().toString());
	}

	/**
	 * 手机号码: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobile) {
		// matches needs the whole string to fit: "13812345678" passes, while a leading "+86" or a
		// space fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 价格格式: drops the zeros that end the decimals, "12.50" gives "12.5" and "3.00" gives "3".
	 */
	public static String getNumGeshi(String num) {
		// Null or non-numeric text throws; "100" stays "100" because toPlainString avoids the
		// "1E+2" that stripTrailingZeros alone would print.
		return new BigDecimal(num).stripTrailingZeros().toPlainString();
	}

	public static int getScreenWidthPX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHighPX(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 here, and "" in getVersionName, stand for an unknown version when the package
			// lookup fails.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, read as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 是否为WIFI连接: false on a mobile data network, where callers ask before playing or downloading.
	 */
	public static boolean checkNetworkConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 主题色
	 */
	public static int getBaseColor() {
		return Color.rgb(0x1e, 0x88, 0xe5);
	}

	/**
	 * Loads the picture at the url.
	 */
	public static Bitmap getBitmap(String url) throws IOException {
		// Blocks while it downloads, so it must run off the main thread, where Android forbids
		// network access; a body that is no image gives null.
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
