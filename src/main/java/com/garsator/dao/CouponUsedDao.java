package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import c.a.a.g;

import com.garsator.model.CouponUsed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table COUPONUSED.
 */
public class CouponUsedDao extends c.a.a.a_2 {

    /**
     * Column order in createTable, the Properties ordinals, the bind indexes and the readRow
     * offsets must agree. For example, Updated is ordinal 4, cursor offset + 4 and bind index 5.
     */
    public static final String TABLENAME = "COUPONUSED";
    private DaoSession daoSession;
    /**
     * Properties of entity CouponUsed.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g CouponId = new g(1, String.class, "coupon_id", false, "COUPON_ID");
        public final static g UserId = new g(2, Long.class, "user_id", false, "USER_ID");
        public final static g DateUsed = new g(3, String.class, "date_used", false, "DATE_USED");
        public final static g Updated = new g(4, Long.class, "updated", false, "UPDATED");
    }

    public CouponUsedDao(c.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        Log.e("COUPONUSED", "CREATE TABLE");
        db.execSQL("CREATE TABLE " + constraint + "'COUPONUSED' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUPON_ID' TEXT ," + // 1: couponId
                "'USER_ID' INTEGER ," + // 2: userId
                "'DATE_USED' TEXT ," + // 3: dateUsed
                "'UPDATED' INTEGER  );"); // 4: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    protected void a(CouponUsed entity) {
        super.a(entity);
        // The session is attached after the base class has handled the entity.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean a() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, CouponUsed entity) {
        // Clearing first matters here because a null id skips binding, leaving parameter 1 NULL
        // rather than an earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a NULL id an insert into the INTEGER PRIMARY KEY column makes SQLite choose the row
        // id, which a(CouponUsed, long) then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // COUPON_ID is filled from getCouponCode(), and DATE_USED from getDate().
        String couponId = entity.getCouponCode();
        stmt.bindString(2, "" + couponId);
        stmt.bindLong(3, entity.getUserId());
 
        String dateUsed = entity.getDate();
        stmt.bindString(4, "" + dateUsed);
        stmt.bindLong(5, entity.getUpdated());
    }

    /**
     * Columns are read from offset onward. With offset 5, updated comes from column 9.
     */
    public CouponUsed readRow(Cursor cursor, int offset) {
        CouponUsed entity = new CouponUsed(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // couponId
            cursor.getLong(offset + 2), // userId
            cursor.getString(offset + 3), // dateUsed
            cursor.getLong(offset + 4) // updated
        );
        return entity;
    }

    public Long readId(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long a(CouponUsed entity, long rowId) {
        // Writes the row id assigned on insert back onto the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object a(Object entity, long rowId)
    {
        // The Object overloads cast and forward, so passing an entity of another type throws
        // ClassCastException.
        return a((CouponUsed)entity, rowId);

    }

    @Override
    protected void a(Object entity)
    {
        a((CouponUsed)entity);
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
        bindEntity(statement, (CouponUsed)entity);
    }

}
