/*
 * Stand-in for greenDAO's AbstractDao, as the shrunk SQLCipher build of greenDAO names it (no
 * registry serves that build). The entity DAOs bind and read their rows; this class runs the SQL.
 * Members: g() queryBuilder, f() deleteAll, b(T) insert, c(T) insertOrReplace, a(long) load by
 * row id, a(T...) and a(Iterable) insertOrReplaceInTx.
 */
package c.a.a;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public abstract class a_2<T, K> {

	private final c.a.a.b.a_2 config;
	private final SQLiteDatabase db;

	public a_2(c.a.a.b.a_2 config, c_2 session) {
		this.config = config;
		this.db = config.db;
	}

	/** Whether entities can be updated (isEntityUpdateable). */
	protected abstract boolean a();

	/** Writes the row id of a new row back into the entity (updateKeyAfterInsert). */
	protected abstract K a(T entity, long rowId);

	/** Binds the entity's values in column order (bindValues). */
	protected abstract void a(SQLiteStatement stmt, T entity);

	/** Reads the key of the row at the offset (readKey). */
	public abstract K c(Cursor cursor, int offset);

	/** Reads the entity of the row at the offset (readEntity). */
	public abstract T d(Cursor cursor, int offset);

	/** Called for every entity read or written (attachEntity). */
	protected void a(T entity) {
	}

	/** Loads the entity with the row id, or null. */
	public T a(long key) {
		List<T> found = query(" WHERE T.'" + config.pkColumn + "'=?", new String[] { String.valueOf(key) });
		return found.isEmpty() ? null : found.get(0);
	}

	/** Inserts the entity, failing on an existing key; returns its row id. */
	public long b(T entity) {
		return insert(entity, "INSERT INTO ");
	}

	/** Inserts the entity or replaces the row with its key; returns its row id. */
	public long c(T entity) {
		return insert(entity, "INSERT OR REPLACE INTO ");
	}

	/** Inserts or replaces the entities in one transaction. */
	@SuppressWarnings("unchecked")
	public void a(T... entities) {
		a(Arrays.asList(entities));
	}

	/** Inserts or replaces the entities in one transaction. */
	public void a(Iterable<T> entities) {
		db.beginTransaction();
		try {
			for (T entity : entities) {
				c(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Deletes every row. */
	public void f() {
		db.execSQL("DELETE FROM '" + config.tablename + "'");
		if (config.b() != null) {
			config.b().a();
		}
	}

	public QueryBuilder<T> g() {
		return new QueryBuilder<T>(this);
	}

	private long insert(T entity, String verb) {
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < config.allColumns.length; i++) {
			values.append(i == 0 ? "?" : ",?");
		}
		SQLiteStatement stmt = db.compileStatement(verb + "'" + config.tablename + "' ('"
				+ join(config.allColumns, "','") + "') VALUES (" + values + ")");
		try {
			a(stmt, entity);
			long rowId = stmt.executeInsert();
			attach(a(entity, rowId), entity);
			return rowId;
		} finally {
			stmt.close();
		}
	}

	List<T> query(String whereAndOrder, String[] args) {
		Cursor cursor = db.rawQuery("SELECT T.'" + join(config.allColumns, "',T.'") + "' FROM '"
				+ config.tablename + "' T" + whereAndOrder, args);
		List<T> list = new ArrayList<T>(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				T entity = d(cursor, 0);
				attach(c(cursor, 0), entity);
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private void attach(K key, T entity) {
		if (config.b() != null && key != null) {
			config.b().put(key, entity);
		}
		a(entity);
	}

	static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	private static String join(String[] parts, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			builder.append(i == 0 ? "" : separator).append(parts[i]);
		}
		return builder.toString();
	}
}
