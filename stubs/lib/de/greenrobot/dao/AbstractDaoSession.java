/*
 * Stand-in for greenDAO's AbstractDaoSession (its build for SQLCipher): knows the DAO of each
 * entity class.
 */
package de.greenrobot.dao;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class AbstractDaoSession {

	private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<Class<?>, AbstractDao<?, ?>>();

	public AbstractDaoSession(SQLiteDatabase db) {
	}

	/** Registers the DAO of an entity class. */
	protected void registerDao(Class<?> entityClass, AbstractDao<?, ?> dao) {
		daos.put(entityClass, dao);
	}
}
