package com.garsator.dao;

import android.database.Cursor;

import c.a.a.g;
import android.util.Log;

import com.garsator.model.Notification;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for the NOTIFICATIONRECEIVED table, which holds an id and one text column, COUPONCODE.
 */
public class NotificationDao extends c.a.a.a_2 {

    public static final String TABLENAME = "NOTIFICATIONRECEIVED";
    private DaoSession daoSession;

    public NotificationDao(c.a.a.b.a_2 config, DaoSession daoSession) {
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
     * As in the other DAOs, a null id leaves '_id' unbound, so SQLite assigns the rowid on insert.
     */
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The COUPONCODE column is filled from getMessage(). A null message is stored as the text
        // "null".
        stmt.bindString(2, "" + entity.getMessage());
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Notification) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The COUPONCODE text read at offset + 1 becomes the constructor's second argument.
     */
    public Notification readEntity(Cursor cursor, int offset) {
        Notification entity = new Notification(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // couponCode
        );
        return entity;
    }

    /**
     * Stores the rowid that SQLite assigned as the entity's id.
     */
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Notification) entity, rowId);
    }

    @Override
    protected boolean a() {
        return true;
    }

    protected void attachEntity(Notification entity) {
        super.a(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void a(Object entity) {
        attachEntity((Notification) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Ordinal 1 for couponCode matches the offset + 1 read in NotificationDao.readEntity.
     */
    public static class Properties {
        public static final g id = new g(0, Long.class, "id", true, "_id");
        public static final g couponCode = new g(1, String.class, "couponcode", false, "COUPONCODE");
    }
}
