package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import c.a.a.g;

import com.garsator.model.CouponHistory;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table COUPONHISTORY.
 */
public class CouponHistoryDao extends c.a.a.a_2 {

    /**
     * Only two columns. Ordinal, bind index minus one and readRow offset must stay equal for both.
     */
    public static final String TABLENAME = "COUPONHISTORY";
    private DaoSession daoSession;
    /**
     * Properties of entity CouponHistory.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g CouponIdValue = new g(1, String.class, "CouponId", false, "COUPONID");
    }

    public CouponHistoryDao(c.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        Log.e("COUPONHISTORY", "CREATE TABLE");
        db.execSQL("CREATE TABLE " + constraint + "'COUPONHISTORY' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUPONID' TEXT  );"); // 1: CouponId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    protected void a(CouponHistory entity) {
        super.a(entity);
        // The session is attached after the base class has handled the entity.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean a() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, CouponHistory entity) {
        // Clearing first matters here because a null id skips binding, leaving parameter 1 NULL
        // rather than an earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a NULL id an insert into the INTEGER PRIMARY KEY column makes SQLite choose the row
        // id, which a(CouponHistory, long) then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The COUPONID column is filled from getCouponCode().
        String CouponId = entity.getCouponCode();
        stmt.bindString(2, "" + CouponId);
    }

    public CouponHistory readRow(Cursor cursor, int offset) {
        CouponHistory entity = new CouponHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // CouponId
        );
        return entity;
    }

    public Long readId(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long a(CouponHistory entity, long rowId) {
        // Writes the row id assigned on insert back onto the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object a(Object entity, long rowId)
    {
        // The Object overloads cast and forward, so passing an entity of another type throws
        // ClassCastException.
        return a((CouponHistory)entity, rowId);

    }

    @Override
    protected void a(Object entity)
    {
        a((CouponHistory)entity);
    }

    @Override
    public Object c(Cursor cursor, int offsetIndex)
    {
        return readId(cursor, offsetIndex);
    }

    @Override
    public Object d(Cursor cursor, int offsetIndex)
    {
        return readRow(cursor, offsetIndex);
    }

    @Override
    protected void a(SQLiteStatement statement, Object entity)
    {
        bindEntity(statement, (CouponHistory)entity);
    }

}
