// Stand-in for xUtils 2's DbUtils (no registry serves xUtils), written from its callers: a SQLite database whose rows map to beans by field name.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens the app's database dbName, creating it when it does not exist. */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/**
	 * Runs the selector on the table named after the bean class and returns one bean per row:
	 * each column is set into the bean's declared field of the same name (columns without such a
	 * field, and NULLs for primitive fields, are skipped).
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
						setField(bean, field, cursor, i);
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
			if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(name)) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	private static void setField(Object bean, Field field, Cursor cursor, int i)
			throws IllegalAccessException {
		Class<?> t = field.getType();
		if (cursor.isNull(i)) {
			if (!t.isPrimitive()) {
				field.set(bean, null);
			}
		} else if (t == String.class) {
			field.set(bean, cursor.getString(i));
		} else if (t == int.class || t == Integer.class) {
			field.set(bean, cursor.getInt(i));
		} else if (t == long.class || t == Long.class) {
			field.set(bean, cursor.getLong(i));
		} else if (t == short.class || t == Short.class) {
			field.set(bean, cursor.getShort(i));
		} else if (t == double.class || t == Double.class) {
			field.set(bean, cursor.getDouble(i));
		} else if (t == float.class || t == Float.class) {
			field.set(bean, cursor.getFloat(i));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(bean, cursor.getInt(i) != 0);
		}
	}
}
