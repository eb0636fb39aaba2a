/*
 * Holds the schema version and the table list for the greenDAO layer. Static helpers create or
 * drop every table in one fixed order, and an instance registers each DAO class so that its config
 * can be handed to new sessions. The open helpers call the static helpers, and callers build a
 * DaoMaster over an open database and then call newSession.
 */
package com.garsator.dao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Master of DAO (schema version 1002): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Raising this number makes UpgradingOpenHelper drop and recreate all tables on the next open,
	 * so stored rows are lost.
	 */
	public static final int SCHEMA_VERSION = 1002;

	/**
	 * Creates underlying database table using DAOs.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		DealerDao.createTable(db, ifNotExists);
		RatingDao.createTable(db, ifNotExists);
		CouponDao.createTable(db, ifNotExists);
		CouponUsedDao.createTable(db, ifNotExists);
		SubscriptionDao.createTable(db, ifNotExists);
		CategoryDao.createTable(db, ifNotExists);
		SubCategoryDao.createTable(db, ifNotExists);
		NotificationDao.createTable(db, ifNotExists);
		LatestCouponDao.createTable(db, ifNotExists);
		CouponHistoryDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops underlying database table using DAOs.
	 */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		DealerDao.dropTable(db, ifExists);
		RatingDao.dropTable(db, ifExists);
		CouponDao.dropTable(db, ifExists);
		CouponUsedDao.dropTable(db, ifExists);
		SubscriptionDao.dropTable(db, ifExists);
		CategoryDao.dropTable(db, ifExists);
		SubCategoryDao.dropTable(db, ifExists);
		NotificationDao.dropTable(db, ifExists);
		LatestCouponDao.dropTable(db, ifExists);
		CouponHistoryDao.dropTable(db, ifExists);
	}

	/**
	 * DaoSession looks up every DAO it builds in this map. A DAO left out here leaves its entry
	 * null, and the session constructor then fails.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(DealerDao.class);
		registerDaoClass(RatingDao.class);
		registerDaoClass(CouponDao.class);
		registerDaoClass(CouponUsedDao.class);
		registerDaoClass(SubscriptionDao.class);
		registerDaoClass(CategoryDao.class);
		registerDaoClass(SubCategoryDao.class);
		registerDaoClass(NotificationDao.class);
		registerDaoClass(LatestCouponDao.class);
		registerDaoClass(CouponHistoryDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

}
