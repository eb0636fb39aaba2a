/*
 * Maps CouponHistory objects to the two-column COUPONHISTORY table in a SQLCipher database through
 * greenDAO's AbstractDao. The base class goes through the Object-typed overrides, which cast and
 * forward to typed methods. bindEntity handles writes, readRow and readId handle reads,
 * updateKeyAfterInsert records new ids and attachEntity hands over the session. Properties,
 * createTable, the bind indices and the cursor offsets share one column order.
 */
package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.CouponHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table COUPONHISTORY.
 */
public class CouponHistoryDao extends AbstractDao {

    /**
     * Used by dropTable; createTable spells 'COUPONHISTORY' itself, so both must match.
     */
    public static final String TABLENAME = "COUPONHISTORY";
    private DaoSession daoSession;
    /**
     * Properties of entity CouponHistory.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property named "CouponId" maps to column COUPONID at position 1, which is bind index
         * 2.
         */
        public final static Property CouponIdValue = new Property(1, String.class, "CouponId", false, "COUPONID");
    }

    public CouponHistoryDao(DaoConfig config, DaoSession daoSession) {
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

    protected void attachEntity(CouponHistory entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, CouponHistory entity) {
        // Clearing keeps an earlier id from lingering in a reused statement when this entity's id
        // is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a NULL id an insert into the INTEGER PRIMARY KEY column makes SQLite choose the row
        // id, which updateKeyAfterInsert(CouponHistory, long) then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CouponId = entity.getCouponCode();
        // The code from getCouponCode is concatenated with "", so a null code is stored as the
        // text "null", never as SQL NULL.
        stmt.bindString(2, "" + CouponId);
    }

    public CouponHistory readRow(Cursor cursor, int offset) {
        // Reads the id from column offset, null-checked, and the code from offset+1; with offset 2
        // these are columns 2 and 3.
        CouponHistory entity = new CouponHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // CouponId
        );
        return entity;
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long updateKeyAfterInsert(CouponHistory entity, long rowId) {
        // Puts the assigned row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object updateKeyAfterInsert(Object entity, long rowId)
    {
        return updateKeyAfterInsert((CouponHistory)entity, rowId);

    }

    @Override
    protected void attachEntity(Object entity)
    {
        // A non-CouponHistory argument fails the cast with ClassCastException.
        attachEntity((CouponHistory)entity);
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
        bindEntity(statement, (CouponHistory)entity);
    }

}
