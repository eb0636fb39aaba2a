/*
 * Stand-in for greenDAO's Property, as the shrunk SQLCipher build of greenDAO names it (no registry
 * serves that build). A column of an entity table; its methods build the WHERE conditions of a query.
 */
package c.a.a;

import java.util.Collection;

public class g {

	public final int ordinal;
	public final Class<?> type;
	public final String name;
	public final boolean primaryKey;
	public final String columnName;

	public g(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
		this.ordinal = ordinal;
		this.type = type;
		this.name = name;
		this.primaryKey = primaryKey;
		this.columnName = columnName;
	}

	/** Equal to the value. */
	public WhereCondition a(Object value) {
		return new WhereCondition(column() + "=?", value);
	}

	/** One of the values. */
	public WhereCondition a(Object... values) {
		return new WhereCondition(column() + " IN (" + placeholders(values.length) + ")", values);
	}

	/** One of the values. */
	public WhereCondition a(Collection<?> values) {
		return a(values.toArray());
	}

	/** Greater than the value. */
	public WhereCondition c(Object value) {
		return new WhereCondition(column() + ">?", value);
	}

	/** None of the values. */
	public WhereCondition b(Collection<?> values) {
		return new WhereCondition(column() + " NOT IN (" + placeholders(values.size()) + ")", values.toArray());
	}

	String column() {
		return "T.'" + columnName + "'";
	}

	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(i == 0 ? "?" : ",?");
		}
		return builder.toString();
	}
}
