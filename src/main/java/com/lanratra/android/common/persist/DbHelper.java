/*
 * A reflection-driven SQLite store. table() creates a bean's table once per helper instance, and
 * fields() supplies the columns, subclass fields first. put() turns field values into
 * ContentValues for save, and get() turns cursor columns back into fields for query. Every public
 * call opens the database for writing first.
 */
package com.lanratra.android.common.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The local store: one table per bean class, named after it, one column per field, its superclasses'
 * too. An int "id" field is the row key; lists and other objects are kept as JSON text.
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * One Gson instance is shared by put and get for every field that is neither primitive nor
	 * String.
	 */
	private final Gson m_gson = new Gson();
	/**
	 * Simple class names whose tables this instance has already issued a CREATE for. It is guarded
	 * by its own lock in table().
	 */
	private final Set<String> m_tables = new HashSet<String>();

	public DbHelper(Context context, String name) {
		// The schema version is fixed at 1 and onUpgrade does nothing. Tables come from table() on
		// first use, not from onCreate.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are made on first use
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * where is used as literal SQL with no bind arguments; null selects every row.
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null, null);
	}

	/**
	 * orderBy and limit go into the query as given, e.g. limit "10" returns at most ten beans.
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy, String limit) {
		return query(clazz, where, null, orderBy, limit);
	}

	/**
	 * Each ? in where is bound, in order, to the string form of the matching argument.
	 */
	public <T> List<T> find(Class<T> clazz, String where, Object... args) {
		return query(clazz, where, strings(args), null, null);
	}

	/**
	 * Asks SQLite for at most one row through limit "1" and returns null when nothing matches.
	 */
	public <T> T findFirst(Class<T> clazz, String where, Object... args) {
		List<T> list = query(clazz, where, strings(args), null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Inserts the bean, or with key fields given, updates the row whose keys match and inserts
	 * only when none does.
	 */
	public void save(Object entity, String... keys) {
		Class<?> clazz = entity.getClass();
		SQLiteDatabase db = table(clazz);
		ContentValues values = new ContentValues();
		Field idfield = null;
		try {
			for (Field field : fields(clazz)) {
				Object value = field.get(entity);
				// Any field named id is treated as the row key, and its value must be a Number.
				if ("id".equals(field.getName())) {
					idfield = field;
					// A zero id is left out so SQLite assigns the next autoincrement key. A
					// nonzero id is written as an explicit key; an insert that clashes with an
					// existing row makes insert return -1.
					if (((Number) value).longValue() == 0) {
						continue;
					}
				}
				put(values, field, value);
			}
			if (keys.length > 0) {
				StringBuilder where = new StringBuilder();
				String[] args = new String[keys.length];
				for (int i = 0; i < keys.length; i++) {
					where.append(i == 0 ? "" : " AND ").append(keys[i]).append("=?");
					// Key values are read back from the built ContentValues, so they carry the
					// stored form. For example, keys userId=42 and groupId=7 give "userId=? AND
					// groupId=?" with args "42" and "7", and a boolean key becomes "1" or "0".
					args[i] = String.valueOf(values.get(keys[i]));
				}
				// id is removed before the update so the matched row keeps its key. If no row
				// matches, the insert below also lacks id, gets a fresh key, and has it written
				// back.
				values.remove("id");
				if (db.update(clazz.getSimpleName(), values, where.toString(), args) > 0) {
					return;
				}
			}
			long rowid = db.insert(clazz.getSimpleName(), null, values);
			// insert returns -1 on failure, so only a real row id is copied back. setInt requires
			// the id field to be declared int.
			if (idfield != null && rowid > 0) {
				idfield.setInt(entity, (int) rowid);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs raw UPDATE text: set and where are placed in the statement as given, and only args fill
	 * its ? placeholders. table() runs first so the table exists.
	 */
	public void update(Class<?> clazz, String set, String where, Object... args) {
		table(clazz).execSQL("UPDATE " + clazz.getSimpleName() + " SET " + set + " WHERE " + where, args);
	}

	/**
	 * args are bound as text. A null where removes every row of the class's table.
	 */
	public void delete(Class<?> clazz, String where, Object... args) {
		table(clazz).delete(clazz.getSimpleName(), where, strings(args));
	}

	/**
	 * Builds one instance per row through the no-argument constructor, which every bean must have.
	 * Each field whose column exists and is non-null is filled; all other fields keep their
	 * constructor values. The cursor is closed even when reflection fails.
	 */
	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = table(clazz).query(clazz.getSimpleName(), null, where, args, null, null, orderBy, limit);
		try {
			List<Field> fields = fields(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, get(cursor, index, field));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Opens the writable database. The first time this instance sees a class name, it issues
	 * CREATE TABLE IF NOT EXISTS built from the class's fields. A table already on disk keeps its
	 * old columns, and classes with the same simple name share one table.
	 */
	private SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase db = getWritableDatabase();
		synchronized (m_tables) {
			if (m_tables.add(clazz.getSimpleName())) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clazz.getSimpleName()).append(" (");
				String sep = "";
				for (Field field : fields(clazz)) {
					Class<?> type = field.getType();
					sql.append(sep).append(field.getName());
					// A field named id becomes the autoincrement primary key whatever its declared
					// type.
					if ("id".equals(field.getName())) {
						sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
					} else if (type == float.class || type == double.class) {
						sql.append(" REAL");
					} else if (type.isPrimitive()) {
						sql.append(" INTEGER");
					} else {
						sql.append(" TEXT");
					}
					sep = ", ";
				}
				db.execSQL(sql.append(")").toString());
			}
		}
		return db;
	}

	/**
	 * Walks from the class up to Object, so for Baby the Baby fields come before the Clazz fields.
	 * Static and synthetic fields are skipped, so only instance state becomes columns.
	 * setAccessible lets save and query reach private fields.
	 */
	private List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list;
	}

	/**
	 * Chosen by the declared field type. null becomes SQL NULL, which query later skips, and
	 * booleans become 1 or 0. Floating types are stored as double, other primitives as long, and
	 * Strings as they are. Anything else becomes Gson JSON text, e.g. a list of two paths becomes
	 * a JSON array string.
	 */
	private void put(ContentValues values, Field field, Object value) {
		String name = field.getName();
		Class<?> type = field.getType();
		if (value == null) {
			values.putNull(name);
		} else if (type == boolean.class) {
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (type == float.class || type == double.class) {
			values.put(name, ((Number) value).doubleValue());
		} else if (type.isPrimitive()) {
			values.put(name, ((Number) value).longValue());
		} else if (type == String.class) {
			values.put(name, (String) value);
		} else {
			values.put(name, m_gson.toJson(value));
		}
	}

	/**
	 * The inverse of put, chosen by the declared field type, where any nonzero INTEGER reads as
	 * true for a boolean. Unmatched types are parsed from JSON using the field's generic type, so
	 * a List<String> column comes back typed.
	 */
	private Object get(Cursor cursor, int index, Field field) {
		Class<?> type = field.getType();
		if (type == boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == int.class) {
			return cursor.getInt(index);
		} else if (type == long.class) {
			return cursor.getLong(index);
		} else if (type == byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == short.class) {
			return cursor.getShort(index);
		} else if (type == float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class) {
			return cursor.getDouble(index);
		} else if (type == String.class) {
			return cursor.getString(index);
		}
		return m_gson.fromJson(cursor.getString(index), field.getGenericType());
	}

	/**
	 * Turns bind arguments into text with String.valueOf, e.g. 42L becomes "42" and true becomes
	 * "true". Booleans are stored as 1 or 0, so pass 1 or 0 to match them. A null or empty array
	 * gives null, meaning no bind arguments.
	 */
	private String[] strings(Object[] args) {
		if (args == null || args.length == 0) {
			return null;
		}
		String[] list = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			list[i] = String.valueOf(args[i]);
		}
		return list;
	}
}
