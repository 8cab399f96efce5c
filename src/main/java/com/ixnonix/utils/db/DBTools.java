/*
 * Keeps one writable database open for the app's life and forwards query, insert, update and
 * delete to it, turning SQL errors on insert and update into DBException.
 */
package com.ixnonix.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The video and courseware history and play lists, kept in the tables that DBHelper creates.
 * getInstance is null until the application's start has opened the database with init.
 */
public class DBTools {
	private static DBTools instance;
	private final SQLiteDatabase m_db;

	private DBTools(Context context) {
		// The application context is kept instead of the caller's, so the open database does not
		// hold a screen in memory.
		m_db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
	}

	public static synchronized void init(Context context) {
		instance = new DBTools(context);
	}

	public static DBTools getInstance() {
		return instance;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// The caller owns the returned cursor and must close it.
		return m_db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insertRecord(String table, ContentValues values) throws DBException {
		try {
			// insertOrThrow raises SQLException instead of returning -1, which is why the failure
			// can be rethrown as DBException.
			return m_db.insertOrThrow(table, null, values);
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	public int updateRecord(String table, ContentValues values, String whereClause, String[] whereArgs) throws DBException {
		try {
			return m_db.update(table, values, whereClause, whereArgs);
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	public int delRecord(String table, String whereClause, String[] whereArgs) {
		return m_db.delete(table, whereClause, whereArgs);
	}
}
