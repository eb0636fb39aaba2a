/*
 * Maps Subscription objects to rows of the SUBSCRIPTION table for greenDAO. It creates and drops
 * the table, reads entities and keys from cursor columns, binds entity fields into insert and
 * update statements, and attaches the session to each loaded entity. The CREATE statement, the
 * Properties ordinals, the readEntity offsets and the bindValues indexes share one column order,
 * so all four must change together.
 */
package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.Subscription;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SubscriptionDao extends AbstractDao<Subscription, Long>
{
    /**
     * Kept so that each attached entity can be given the session that loaded it.
     */
    private DaoSession session;

    public static final String TABLENAME = "SUBSCRIPTION";

    public SubscriptionDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Passing true adds IF NOT EXISTS, so an existing table is left as it is. The method logs at
     * error level each time it runs.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        db.execSQL("CREATE TABLE " + constraint + "'SUBSCRIPTION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER ," + // 1: userId
                "'ORDER_ID' INTEGER ," + // 2: orderId
                "'PAID_DATE' TEXT ," + // 3: paidDate
                "'EXPIRY_DATE' TEXT ," + // 4: expiryDate
                "'FREE_COUPON_ID' INTEGER " + // 5: freeCouponId
                " );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Reads the primary key from the first column of this entity's slice of the cursor; offset is
     * where that slice starts, for example 0 for a plain query.
     */
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * After an insert, the new SQLite row id becomes both the entity's id and its key, so the
     * object matches its row.
     */
    @Override
    protected Long updateKeyAfterInsert(Subscription entity, long rowId)
    {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Each column is read at offset plus its ordinal; only the id column is checked for null.
     */
    public Subscription readEntity(Cursor cursor, int offset)
    {
        Subscription entity = new Subscription( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.getLong(offset + 2), // orderId
                cursor.getString(offset + 3), // paidDate
                cursor.getString(offset + 4), // expiryDate
                cursor.getLong(offset + 5) // freeCouponId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void attachEntity(Subscription entity)
    {
        super.attachEntity(entity);
        entity.setDaoSession(session);
    }

    /**
     * Properties of entity Subscription.<br/> Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property OrderId = new Property(2, Long.class, "order_id", false, "ORDER_ID");
        public final static Property PaidDate = new Property(3, String.class, "paid_date", false, "PAID_DATE");
        public final static Property ExpiryDate = new Property(4, String.class, "expiry_date", false, "EXPIRY_DATE");
        public final static Property FreeCouponId = new Property(5, Long.class, "free_coupon_id", false, "FREE_COUPON_ID");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Subscription entity)
    {
        // Statement parameters are 1-based, so parameter n holds the column with ordinal n minus
        // 1. Clearing first drops any values left from the statement's previous use.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getOrderId());
        stmt.bindString(4, entity.getPaidDate());
        stmt.bindString(5, entity.getExpiryDate());
        stmt.bindLong(6, entity.getFreeCouponId());
    }

    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }
}
