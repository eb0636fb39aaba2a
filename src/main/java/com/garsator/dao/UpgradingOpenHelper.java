/*
 * Handles any schema version change by dropping every table and recreating it at the current
 * version, so upgrades discard all stored rows instead of migrating them.
 */
package com.garsator.dao;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

public class UpgradingOpenHelper extends BaseOpenHelper {

	public UpgradingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}

}
