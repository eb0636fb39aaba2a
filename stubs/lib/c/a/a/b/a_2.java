/*
 * Stand-in for greenDAO's DaoConfig (shrunk SQLCipher build): the table, columns and key of a DAO
 * class, read from its TABLENAME and nested Properties, and its identity scope.
 * a() clones, a(IdentityScopeType) sets up the scope, b() returns it.
 */
package c.a.a.b;

import c.a.a.a.d_2;
import c.a.a.g;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class a_2 implements Cloneable {

	public final SQLiteDatabase db;
	public final String tablename;
	public final String[] allColumns;
	public final String pkColumn;
	private IdentityScope identityScope;

	@SuppressWarnings("rawtypes")
	public a_2(SQLiteDatabase db, Class<? extends c.a.a.a_2> daoClass) {
		this.db = db;
		try {
			tablename = (String) daoClass.getField("TABLENAME").get(null);
			List<g> properties = new ArrayList<g>();
			for (Field field : Class.forName(daoClass.getName() + "$Properties").getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == g.class) {
					properties.add((g) field.get(null));
				}
			}
			Collections.sort(properties, new Comparator<g>() {
				@Override
				public int compare(g left, g right) {
					return left.ordinal - right.ordinal;
				}
			});
			allColumns = new String[properties.size()];
			String pk = null;
			for (int i = 0; i < allColumns.length; i++) {
				allColumns[i] = properties.get(i).columnName;
				if (properties.get(i).primaryKey) {
					pk = allColumns[i];
				}
			}
			pkColumn = pk;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the schema of " + daoClass, e);
		}
	}

	public a_2 a() {
		try {
			return (a_2) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void a(d_2 type) {
		identityScope = type == d_2.None ? null : new IdentityScope();
	}

	public IdentityScope b() {
		return identityScope;
	}
}
