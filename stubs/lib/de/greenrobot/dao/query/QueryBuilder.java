/*
 * Stand-in for greenDAO's QueryBuilder: where, orderAsc, orderDesc and list, run as real SQL on the
 * DAO's table with the values bound as parameters.
 */
package de.greenrobot.dao.query;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class QueryBuilder<T> {

	private final AbstractDao<T, ?> dao;
	private final List<String> conditions = new ArrayList<String>();
	private final List<String> args = new ArrayList<String>();
	private final List<String> orders = new ArrayList<String>();

	public QueryBuilder(AbstractDao<T, ?> dao) {
		this.dao = dao;
	}

	/** Adds conditions that every row must meet. */
	public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
		// Conditions and orders are not checked against this DAO's properties, where greenDAO
		// throws for a property of another entity.
		add(condition);
		for (WhereCondition each : more) {
			add(each);
		}
		return this;
	}

	/** Orders ascending by the properties. */
	public QueryBuilder<T> orderAsc(Property... properties) {
		return order(" ASC", properties);
	}

	/** Orders descending by the properties. */
	public QueryBuilder<T> orderDesc(Property... properties) {
		return order(" DESC", properties);
	}

	/** Runs the query. */
	public List<T> list() {
		StringBuilder sql = new StringBuilder();
		if (!conditions.isEmpty()) {
			sql.append(" WHERE ").append(String.join(" AND ", conditions));
		}
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ").append(String.join(",", orders));
		}
		return dao.query(sql.toString(), args.toArray(new String[args.size()]));
	}

	private void add(WhereCondition condition) {
		conditions.add("(" + condition.sql + ")");
		for (Object value : condition.values) {
			args.add(AbstractDao.toArg(value));
		}
	}

	private QueryBuilder<T> order(String direction, Property... properties) {
		for (Property property : properties) {
			orders.add(property.column() + direction);
		}
		return this;
	}
}
