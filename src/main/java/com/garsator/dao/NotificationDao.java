/*
 * Stores Notification objects in the NOTIFICATIONRECEIVED table, a key plus one text column,
 * through greenDAO's AbstractDao on a SQLCipher database. The entity's message is written to
 * COUPONCODE and read back from that column as the second constructor argument. An insert with a
 * null id lets SQLite assign the key, which updateKeyAfterInsert then copies into the entity. Each
 * raw-typed hook casts to Notification and delegates.
 */
package com.garsator.dao;

import android.database.Cursor;

import android.util.Log;

import com.garsator.model.Notification;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class NotificationDao extends AbstractDao {

    public static final String TABLENAME = "NOTIFICATIONRECEIVED";
    private DaoSession daoSession;

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUPONCODE' TEXT  " + // 1: couponCode
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * clearBindings leaves position 1 as NULL when the id is null, and SQLite then chooses the
     * rowid on insert.
     */
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The "" prefix makes a null message the text "null" rather than SQL NULL in COUPONCODE.
        stmt.bindString(2, "" + entity.getMessage());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Notification) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Offset 1 is COUPONCODE, the column bindValues fills from getMessage.
     */
    public Notification readEntity(Cursor cursor, int offset) {
        Notification entity = new Notification(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // couponCode
        );
        return entity;
    }

    /**
     * Copies the row id of a new row into the entity; an insert stored as row 3 leaves getId() at
     * 3.
     */
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Notification) entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base class attaches the entity first, and then the entity receives this DAO's session.
     */
    protected void attachEntity(Notification entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Notification) entity);
    }

    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property name couponcode maps to column COUPONCODE at ordinal 1.
         */
        public static final Property couponCode = new Property(1, String.class, "couponcode", false, "COUPONCODE");
    }
}
