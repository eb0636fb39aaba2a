/*
 * Stand-in for greenDAO's WhereCondition: an SQL fragment with its values, bound as parameters.
 */
package de.greenrobot.dao.query;

/**
 * A class here; greenDAO's WhereCondition is an interface.
 */
public class WhereCondition {

	final String sql;
	final Object[] values;

	public WhereCondition(String sql, Object... values) {
		this.sql = sql;
		this.values = values;
	}
}
