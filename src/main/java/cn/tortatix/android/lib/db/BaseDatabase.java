/*
 * Maps record objects to SQLite rows by reflection. getDatabaseHelper opens and caches the helper,
 * whose onCreate turns each table class into a CREATE statement. insert, update and delete turn a
 * record's annotated fields into ContentValues keyed by its rowId. query runs raw SQL and copies
 * each row's columns into new record instances, filling only String, int, long and boolean fields.
 */
package cn.tortatix.android.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.tortatix.android.lib.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SQLite database built from @Table record classes and their @Column fields (Record.rowId is the
 * "_id" primary key). Subclasses name the database, its version and its tables; the hooks and
 * operations answer to two sets of names (getVersion/getDatabaseVersion,
 * getTables/getRecordClasses/getTableClasses, query/queryList, execSQL/executeSql,
 * insert/insertEntries). The file lives in the app's "database" directory.
 */
public abstract class BaseDatabase {

	/** One open helper per database file, shared by every instance. */
	private static final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();

	protected abstract String getDatabaseName();

	/**
	 * Goes through getDatabaseVersion, so a subclass may override either name; the default is
	 * version 1.
	 */
	protected int getVersion() {
		return getDatabaseVersion();
	}

	protected int getDatabaseVersion() {
		return 1;
	}

	/**
	 * getTables calls getRecordClasses, which calls getTableClasses. Overriding any one of them
	 * supplies the table list, which is empty by default.
	 */
	protected List<Class<? extends Record>> getTables() {
		return getRecordClasses();
	}

	protected List<Class<? extends Record>> getRecordClasses() {
		return getTableClasses();
	}

	protected List<Class<? extends Record>> getTableClasses() {
		return new ArrayList<Class<? extends Record>>();
	}

	public SQLiteOpenHelper getDatabaseHelper() {
		synchronized (helpers) {
			// The key is the absolute file path, so subclasses naming the same file share one
			// helper. The version is read only when the helper is first built.
			String path = new File(AppInfo.context.getDir("database", Context.MODE_PRIVATE), getDatabaseName()).getAbsolutePath();
			SQLiteOpenHelper helper = helpers.get(path);
			if (helper == null) {
				helper = new SQLiteOpenHelper(AppInfo.context, path, null, getVersion()) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						for (Class<? extends Record> table : getTables()) {
							db.execSQL(createTableSql(table));
						}
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
						// Rerunning the creates adds tables that are new in this version. CREATE
						// TABLE IF NOT EXISTS leaves existing tables and their columns unchanged.
						onCreate(db);
					}
				};
				helpers.put(path, helper);
			}
			return helper;
		}
	}

	private static String createTableSql(Class<?> type) {
		// For example, a notes table with _id (long) and title (String) gives, in field order,
		// CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT).
		// Every non-String field becomes INTEGER.
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
		String sep = "";
		for (Field field : columns(type)) {
			String name = field.getAnnotation(Column.class).name();
			sb.append(sep).append(name);
			if ("_id".equals(name)) {
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sb.append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
			sep = ", ";
		}
		return sb.append(")").toString();
	}

	private static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	/** @Column fields of the class and its superclasses. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the class up through its superclasses, so inherited columns such as rowId are
		// included. setAccessible lets private fields be read and written.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/** Every column but _id. */
	private static ContentValues toValues(Record record) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(record.getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(record);
				// _id is left out so SQLite assigns it on insert and update never rewrites it.
				if ("_id".equals(name)) {
					continue;
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else {
					// Any other field value must be a String or null, or the cast throws
					// ClassCastException.
					values.put(name, (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	public void execSQL(String sql) {
		getDatabaseHelper().getWritableDatabase().execSQL(sql);
	}

	public void executeSql(String sql) {
		execSQL(sql);
	}

	/** Inserts the record and sets its rowId; returns the new row id, -1 on failure. */
	public long insert(Record record) {
		long id = getDatabaseHelper().getWritableDatabase().insert(tableName(record.getClass()), null, toValues(record));
		// On failure insert returns -1 and the record keeps its old rowId.
		if (id > 0) {
			record.rowId = id;
		}
		return id;
	}

	public void insertEntries(List<? extends Record> records) {
		for (Record record : records) {
			insert(record);
		}
	}

	/** Writes every column of the row with the record's rowId; returns the rows changed. */
	public int update(Record record) {
		// Matches by _id only, so the record must carry the rowId set by insert or query.
		return getDatabaseHelper().getWritableDatabase().update(tableName(record.getClass()), toValues(record),
				"_id=?", new String[]{String.valueOf(record.rowId)});
	}

	/** Deletes the row with the record's rowId; false for a null record or no such row. */
	public boolean delete(Record record) {
		if (record == null) {
			return false;
		}
		return getDatabaseHelper().getWritableDatabase().delete(tableName(record.getClass()),
				"_id=?", new String[]{String.valueOf(record.rowId)}) > 0;
	}

	/** Runs the query and fills one record per row, matching columns by name. */
	public <T extends Record> List<T> query(String sql, Class<T> type) {
		List<T> result = new ArrayList<T>();
		List<Field> fields = columns(type);
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Each row needs a new instance from a no-argument constructor. A missing or
				// inaccessible constructor surfaces as IllegalStateException.
				T record = type.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					// Columns absent from the result set are skipped, leaving the field at the
					// constructor's value.
					if (index < 0) {
						continue;
					}
					Class<?> t = field.getType();
					if (t == String.class) {
						field.set(record, cursor.getString(index));
					} else if (t == int.class) {
						field.setInt(record, cursor.getInt(index));
					} else if (t == long.class) {
						field.setLong(record, cursor.getLong(index));
					} else if (t == boolean.class) {
						// toValues stores booleans as 1 or 0, so any non-zero integer reads as
						// true. Fields of other types are not set.
						field.setBoolean(record, cursor.getInt(index) != 0);
					}
				}
				result.add(record);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			// Closed in finally, so a reflection failure partway through the loop still releases
			// the cursor.
			cursor.close();
		}
		return result;
	}

	public <T extends Record> List<T> queryList(String sql, Class<T> type) {
		return query(sql, type);
	}
}
