/*
 * Stand-in for greenDAO's Property in its build for SQLCipher (no registry serves that build). A
 * column of an entity table; its methods build the WHERE conditions of a query.
 */
package de.greenrobot.dao;

import java.util.Collection;
import java.util.Collections;

import de.greenrobot.dao.query.WhereCondition;

public class Property {

	public final int ordinal;
	public final Class<?> type;
	public final String name;
	public final boolean primaryKey;
	public final String columnName;

	public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
		this.ordinal = ordinal;
		this.type = type;
		this.name = name;
		this.primaryKey = primaryKey;
		this.columnName = columnName;
	}

	/** Equal to the value. */
	public WhereCondition eq(Object value) {
		return new WhereCondition(column() + "=?", value);
	}

	/** One of the values. */
	public WhereCondition in(Object... values) {
		return new WhereCondition(column() + " IN (" + placeholders(values.length) + ")", values);
	}

	/** One of the values. */
	public WhereCondition in(Collection<?> values) {
		return in(values.toArray());
	}

	/** Greater than the value. */
	public WhereCondition gt(Object value) {
		return new WhereCondition(column() + ">?", value);
	}

	/** None of the values. */
	public WhereCondition notIn(Collection<?> values) {
		return new WhereCondition(column() + " NOT IN (" + placeholders(values.size()) + ")", values.toArray());
	}

	public String column() {
		return "T.'" + columnName + "'";
	}

	private static String placeholders(int count) {
		return String.join(",", Collections.nCopies(count, "?"));
	}
}
