/*
 * Wraps a database error in a checked exception so callers must handle a failed write.
 */
package com.ixnonix.utils.db;

/**
 * A failed write to the history database.
 */
public class DBException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBException(Throwable cause) {
		super(cause);
	}
}
