/*
 * Creates the local SQLite database with four tables of the same shape, each holding userid, sid,
 * title and vid text columns keyed by an autoincrement id. SQLiteOpenHelper calls onCreate the
 * first time the database is opened, and onUpgrade when the version passed to super differs from
 * the stored one.
 */
package com.ixnonix.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public final static String DATABASE_NAME = "videos.db";
	/*
	 * 数据库版本号
	 */
	public final static int DATABASE_VERSION = 1;
	/**
	 * Every statement uses IF NOT EXISTS, so running it on an existing database leaves tables and
	 * rows untouched; all four columns are NOT NULL, so inserts must supply every value.
	 */
	public final static String T_MOBILE_HISTORY = "CREATE TABLE IF NOT EXISTS T_MOBILE_HISTORY(id integer primary key autoincrement,"
			+ "userid text not null, sid text not null, title text not null,"
			+ "vid text not null);";

	public final static String T_MOBILE_PLAYLIST = "CREATE TABLE IF NOT EXISTS T_MOBILE_PLAYLIST(id integer primary key autoincrement,"
			+ "userid text not null, sid text not null, title text not null,"
			+ "vid text not null);";
	public final static String KEJIAN_T_MOBILE_HISTORY = "CREATE TABLE IF NOT EXISTS KEJIAN_T_MOBILE_HISTORY(id integer primary key autoincrement,"
			+ "userid text not null, sid text not null, title text not null,"
			+ "vid text not null);";

	public final static String KEJIAN_T_MOBILE_PLAYLIST = "CREATE TABLE IF NOT EXISTS KEJIAN_T_MOBILE_PLAYLIST(id integer primary key autoincrement,"
			+ "userid text not null, sid text not null, title text not null,"
			+ "vid text not null);";

	
	public DBHelper(Context context) {
		// The literal 1 is passed rather than DATABASE_VERSION, so changing only the constant does
		// not trigger onUpgrade.
		super(context, DATABASE_NAME, null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(T_MOBILE_HISTORY);
		db.execSQL(T_MOBILE_PLAYLIST);
		db.execSQL(KEJIAN_T_MOBILE_HISTORY);
		db.execSQL(KEJIAN_T_MOBILE_PLAYLIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
