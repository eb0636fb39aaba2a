/*
 * Stand-in for SQLCipher's SQLiteDatabase (its native library cannot load on a JVM). Every call is
 * handed on to android.database.sqlite; the passphrase given to the open helper is not used.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

	/** Only passed as null by the app; Android's default cursors are used. */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** SQLCipher loads its native libraries here; Android's SQLite needs none. */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	/**
	 * Returns Android's cursor, where SQLCipher returns its own net.sqlcipher.Cursor.
	 */
	public Cursor rawQuery(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public SQLiteStatement compileStatement(String sql) {
		return new SQLiteStatement(db.compileStatement(sql));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}
}
