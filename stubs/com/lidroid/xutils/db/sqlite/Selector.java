// Stand-in for xUtils 2's Selector (no registry serves xUtils), written from its callers: a SELECT on the bean's table with a parameterised WHERE.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Adds "columnName op value". Numbers go into the SQL as literals, so they compare as numbers
	 * whatever the column's declared type; other values are bound as "?" arguments.
	 */
	public Selector where(String columnName, String op, Object value) {
		where.append('"').append(columnName).append("\" ").append(op).append(' ');
		if (value instanceof Number) {
			where.append(value);
		} else {
			where.append('?');
			args.add(String.valueOf(value));
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getSql() {
		String sql = "SELECT * FROM \"" + entityType.getSimpleName() + "\"";
		return where.length() == 0 ? sql : sql + " WHERE " + where;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
