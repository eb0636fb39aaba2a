/*
 * Stand-in for greenDAO's AbstractDao in its build for SQLCipher (no registry serves that build).
 * The entity DAOs bind and read their rows; this class runs the SQL.
 */
package de.greenrobot.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public abstract class AbstractDao<T, K> {

	private final DaoConfig config;
	private final SQLiteDatabase db;

	public AbstractDao(DaoConfig config, AbstractDaoSession session) {
		this.config = config;
		this.db = config.db;
	}

	/** Whether entities can be updated. */
	protected abstract boolean isEntityUpdateable();

	/** Writes the row id of a new row back into the entity. */
	protected abstract K updateKeyAfterInsert(T entity, long rowId);

	/** Binds the entity's values in column order. */
	protected abstract void bindValues(SQLiteStatement stmt, T entity);

	/** Reads the key of the row at the offset. */
	public abstract K readKey(Cursor cursor, int offset);

	/** Reads the entity of the row at the offset. */
	public abstract T readEntity(Cursor cursor, int offset);

	/** Called for every entity read or written. */
	protected void attachEntity(T entity) {
	}

	/** Loads the entity with the row id, or null. */
	public T loadByRowId(long key) {
		// Matches the primary-key column, while greenDAO's loadByRowId matches the SQLite rowid;
		// the two differ when the key is not an INTEGER PRIMARY KEY.
		List<T> found = query(" WHERE T.'" + config.pkColumn + "'=?", new String[] { String.valueOf(key) });
		return found.isEmpty() ? null : found.get(0);
	}

	/** Inserts the entity, failing on an existing key; returns its row id. */
	public long insert(T entity) {
		return insert(entity, "INSERT INTO ");
	}

	/** Inserts the entity or replaces the row with its key; returns its row id. */
	public long insertOrReplace(T entity) {
		return insert(entity, "INSERT OR REPLACE INTO ");
	}

	/** Inserts or replaces the entities in one transaction. */
	@SuppressWarnings("unchecked")
	public void insertOrReplaceInTx(T... entities) {
		insertOrReplaceInTx(Arrays.asList(entities));
	}

	/** Inserts or replaces the entities in one transaction. */
	public void insertOrReplaceInTx(Iterable<T> entities) {
		db.beginTransaction();
		try {
			for (T entity : entities) {
				insertOrReplace(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Deletes every row. */
	public void deleteAll() {
		db.execSQL("DELETE FROM '" + config.tablename + "'");
		if (config.getIdentityScope() != null) {
			config.getIdentityScope().clear();
		}
	}

	public QueryBuilder<T> queryBuilder() {
		return new QueryBuilder<T>(this);
	}

	private long insert(T entity, String verb) {
		String values = String.join(",", Collections.nCopies(config.allColumns.length, "?"));
		SQLiteStatement stmt = db.compileStatement(verb + "'" + config.tablename + "' ('"
				+ String.join("','", config.allColumns) + "') VALUES (" + values + ")");
		try {
			bindValues(stmt, entity);
			long rowId = stmt.executeInsert();
			attach(updateKeyAfterInsert(entity, rowId), entity);
			return rowId;
		} finally {
			stmt.close();
		}
	}

	public List<T> query(String whereAndOrder, String[] args) {
		Cursor cursor = db.rawQuery("SELECT T.'" + String.join("',T.'", config.allColumns) + "' FROM '"
				+ config.tablename + "' T" + whereAndOrder, args);
		List<T> list = new ArrayList<T>(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				// Always a fresh entity that replaces any cached one; greenDAO returns the entity
				// already in the identity scope for that key.
				T entity = readEntity(cursor, 0);
				attach(readKey(cursor, 0), entity);
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private void attach(K key, T entity) {
		if (config.getIdentityScope() != null && key != null) {
			config.getIdentityScope().put(key, entity);
		}
		attachEntity(entity);
	}

	public static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}
}
