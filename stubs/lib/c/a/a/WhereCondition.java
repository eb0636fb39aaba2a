/*
 * Stand-in for greenDAO's WhereCondition: an SQL fragment with its values, bound as parameters.
 */
package c.a.a;

public class WhereCondition {

	final String sql;
	final Object[] values;

	WhereCondition(String sql, Object... values) {
		this.sql = sql;
		this.values = values;
	}
}
