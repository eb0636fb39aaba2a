/*
 * Stand-in for greenDAO's AbstractDaoMaster (its build for SQLCipher): keeps the database and one
 * config per registered DAO class.
 */
package de.greenrobot.dao;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class AbstractDaoMaster {

	protected final SQLiteDatabase db;
	protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap =
			new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();

	/**
	 * The schema version is dropped; greenDAO's master keeps it for getSchemaVersion.
	 */
	public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
		this.db = db;
	}

	/** Registers a DAO class. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void registerDaoClass(Class<? extends AbstractDao> daoClass) {
		daoConfigMap.put((Class) daoClass, new DaoConfig(db, daoClass));
	}
}
