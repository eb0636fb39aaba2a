/*
 * Maps CouponUsed objects to the five-column COUPONUSED table in a SQLCipher database through
 * greenDAO's AbstractDao. The Object-typed overrides at the bottom cast and forward to typed
 * methods. bindValues goes to bindEntity on writes, and readEntity and readKey go to readRow and
 * readId on loads. updateKeyAfterInsert records the new id and attachEntity hands over the
 * session. Properties, createTable, the bind indices and the cursor offsets use one column order.
 */
package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.CouponUsed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table COUPONUSED.
 */
public class CouponUsedDao extends AbstractDao {

    /**
     * dropTable builds on this, while createTable writes 'COUPONUSED' itself; keep the two equal.
     */
    public static final String TABLENAME = "COUPONUSED";
    private DaoSession daoSession;
    /**
     * Properties of entity CouponUsed.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * COUPON_ID is declared as TEXT and filled from getCouponCode; the first Property argument
         * is the position, so it binds at index 2.
         */
        public final static Property CouponId = new Property(1, String.class, "coupon_id", false, "COUPON_ID");
        public final static Property UserId = new Property(2, Long.class, "user_id", false, "USER_ID");
        public final static Property DateUsed = new Property(3, String.class, "date_used", false, "DATE_USED");
        public final static Property Updated = new Property(4, Long.class, "updated", false, "UPDATED");
    }

    public CouponUsedDao(DaoConfig config, DaoSession daoSession) {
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

    protected void attachEntity(CouponUsed entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, CouponUsed entity) {
        // Clearing stops a reused statement from keeping an earlier id when this entity's id is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a NULL id an insert into the INTEGER PRIMARY KEY column makes SQLite choose the row
        // id, which updateKeyAfterInsert(CouponUsed, long) then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String couponId = entity.getCouponCode();
        // Concatenating with "" turns a null code into the text "null"; the same holds for
        // DATE_USED, filled from getDate below, so neither column is written as SQL NULL.
        stmt.bindString(2, "" + couponId);
        // User id and the updated value are bound on every call without a null check.
        stmt.bindLong(3, entity.getUserId());
 
        String dateUsed = entity.getDate();
        stmt.bindString(4, "" + dateUsed);
        stmt.bindLong(5, entity.getUpdated());
    }

    public CouponUsed readRow(Cursor cursor, int offset) {
        // Arguments follow column order from offset to offset+4; with offset 0, userId comes from
        // column 2 and updated from column 4.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long updateKeyAfterInsert(CouponUsed entity, long rowId) {
        // Stores the row id SQLite assigned on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object updateKeyAfterInsert(Object entity, long rowId)
    {
        return updateKeyAfterInsert((CouponUsed)entity, rowId);

    }

    @Override
    protected void attachEntity(Object entity)
    {
        // Any other class fails this cast with ClassCastException.
        attachEntity((CouponUsed)entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offsetIndex)
    {
        return readId(cursor, offsetIndex);
    }

    @Override
    public Object readEntity(Cursor cursor, int offsetIndex)
    {
        return readRow(cursor, offsetIndex);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object entity)
    {
        bindEntity(statement, (CouponUsed)entity);
    }

}
