/*
 * Stand-in for greenDAO's DaoConfig (its build for SQLCipher): the table, columns and key of a DAO
 * class, read from its TABLENAME and nested Properties, and its identity scope.
 */
package de.greenrobot.dao.internal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DaoConfig implements Cloneable {

	public final SQLiteDatabase db;
	public final String tablename;
	public final String[] allColumns;
	public final String pkColumn;
	private IdentityScope identityScope;

	@SuppressWarnings("rawtypes")
	public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao> daoClass) {
		this.db = db;
		try {
			tablename = (String) daoClass.getField("TABLENAME").get(null);
			List<Property> properties = new ArrayList<Property>();
			for (Field field : Class.forName(daoClass.getName() + "$Properties").getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
					properties.add((Property) field.get(null));
				}
			}
			Collections.sort(properties, new Comparator<Property>() {
				@Override
				public int compare(Property left, Property right) {
					return left.ordinal - right.ordinal;
				}
			});
			allColumns = new String[properties.size()];
			String pk = null;
			for (int i = 0; i < allColumns.length; i++) {
				allColumns[i] = properties.get(i).columnName;
				// Several primary-key properties leave only the last in pkColumn; greenDAO keeps
				// every one, in pkColumns.
				if (properties.get(i).primaryKey) {
					pk = allColumns[i];
				}
			}
			pkColumn = pk;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the schema of " + daoClass, e);
		}
	}

	public DaoConfig clone() {
		try {
			return (DaoConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void initIdentityScope(IdentityScopeType type) {
		// Session gets a plain IdentityScope whatever the key type, where greenDAO picks a
		// long-keyed scope for numeric keys.
		identityScope = type == IdentityScopeType.None ? null : new IdentityScope();
	}

	public IdentityScope getIdentityScope() {
		return identityScope;
	}
}
