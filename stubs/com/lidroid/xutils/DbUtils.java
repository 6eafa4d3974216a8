// Stand-in for xUtils 2's DbUtils (no registry serves xUtils), written from its callers: a SQLite database whose rows map to beans by field name.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	private static final Map<Context, Map<String, DbUtils>> opened = new WeakHashMap<Context, Map<String, DbUtils>>();

	/** The app's database dbName, opened (and created when it does not exist) once per app and name. */
	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = context.getApplicationContext();
		Map<String, DbUtils> byName = opened.get(app);
		if (byName == null) {
			byName = new HashMap<String, DbUtils>();
			opened.put(app, byName);
		}
		DbUtils db = byName.get(dbName);
		if (db == null) {
			db = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			byName.put(dbName, db);
		}
		return db;
	}

	/**
	 * Runs the selector on the table named after the bean class and returns one bean per row:
	 * each column is set, as a string, into the bean's String field of the same name (columns
	 * without such a field are skipped).
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(selector.getSql(), selector.getArgs());
			while (cursor.moveToNext()) {
				T bean = type.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = fieldOf(type, cursor.getColumnName(i));
					if (field != null) {
						field.set(bean, cursor.getString(i));
					}
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { entityType.getSimpleName() });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static Field fieldOf(Class<?> type, String name) {
		for (Field field : type.getDeclaredFields()) {
			if (field.getName().equals(name)) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}
}
