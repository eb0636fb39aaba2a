/*
 * Opens the encrypted SQLCipher database at schema version DaoMaster.SCHEMA_VERSION and, when no
 * database exists yet, creates every table through DaoMaster; upgrades are left to subclasses.
 */
package com.garsator.dao;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseOpenHelper extends SQLiteOpenHelper {

	public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
		DaoMaster.createAllTables(db, false);
	}
}
