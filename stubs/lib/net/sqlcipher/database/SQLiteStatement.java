/*
 * Stand-in for SQLCipher's SQLiteStatement, handing on to Android's compiled statement.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

	/**
	 * An Android platform statement, so bound values reach an unencrypted SQLite database, unlike
	 * SQLCipher's.
	 */
	private final android.database.sqlite.SQLiteStatement statement;

	SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
		this.statement = statement;
	}

	public void clearBindings() {
		statement.clearBindings();
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public void bindDouble(int index, double value) {
		statement.bindDouble(index, value);
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public void close() {
		statement.close();
	}
}
