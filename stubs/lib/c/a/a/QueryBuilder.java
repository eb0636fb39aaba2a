/*
 * Stand-in for greenDAO's QueryBuilder: where (a), orderAsc (a), orderDesc (b) and list (b), run
 * as real SQL on the DAO's table with the values bound as parameters.
 */
package c.a.a;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

	private final a_2<T, ?> dao;
	private final List<String> conditions = new ArrayList<String>();
	private final List<String> args = new ArrayList<String>();
	private final List<String> orders = new ArrayList<String>();

	QueryBuilder(a_2<T, ?> dao) {
		this.dao = dao;
	}

	/** Adds conditions that every row must meet. */
	public QueryBuilder<T> a(WhereCondition condition, WhereCondition... more) {
		add(condition);
		for (WhereCondition each : more) {
			add(each);
		}
		return this;
	}

	/** Orders ascending by the properties. */
	public QueryBuilder<T> a(g... properties) {
		return order(" ASC", properties);
	}

	/** Orders descending by the properties. */
	public QueryBuilder<T> b(g... properties) {
		return order(" DESC", properties);
	}

	/** Runs the query. */
	public List<T> b() {
		StringBuilder sql = new StringBuilder();
		if (!conditions.isEmpty()) {
			sql.append(" WHERE ").append(join(conditions, " AND "));
		}
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ").append(join(orders, ","));
		}
		return dao.query(sql.toString(), args.toArray(new String[args.size()]));
	}

	private void add(WhereCondition condition) {
		conditions.add("(" + condition.sql + ")");
		for (Object value : condition.values) {
			args.add(a_2.toArg(value));
		}
	}

	private QueryBuilder<T> order(String direction, g... properties) {
		for (g property : properties) {
			orders.add(property.column() + direction);
		}
		return this;
	}

	private static String join(List<String> parts, String separator) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(part);
		}
		return builder.toString();
	}
}
