/*
 * Maps LatestCoupon objects to the three-column LATESTCOUPONS table through greenDAO's AbstractDao
 * on a SQLCipher database. The schema, the bind positions, the cursor offsets and the Property
 * ordinals all follow the order _id, COUPONID, LASTID. Each raw-typed hook casts to LatestCoupon
 * before calling the typed overload.
 */
package com.garsator.dao;

import android.database.Cursor;

import android.util.Log;

import com.garsator.model.LatestCoupon;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class LatestCouponDao extends AbstractDao {

    public static final String TABLENAME = "LATESTCOUPONS";
    private DaoSession daoSession;

    public LatestCouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUPONID' INTEGER," + // 1: couponId
                "'LASTID' INTEGER  " + // 2: lastId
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
     * clearBindings runs first, so when getId returns null, position 1 stays NULL. SQLite then
     * assigns a fresh rowid to the INTEGER PRIMARY KEY column on insert, and updateKeyAfterInsert
     * copies that id back into the entity.
     */
    protected void bindValues(SQLiteStatement stmt, LatestCoupon entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // COUPONID and LASTID take positions 2 and 3 and are read back with getLong at offsets 1
        // and 2.
        stmt.bindLong(2, entity.getCouponId());
        stmt.bindLong(3, entity.getLastId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (LatestCoupon) entity);
    }

    /**
     * A NULL _id yields null rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Only the key is checked for NULL. Offsets are relative, so these three columns can start
     * anywhere in the cursor.
     */
    public LatestCoupon readEntity(Cursor cursor, int offset) {
        LatestCoupon entity = new LatestCoupon(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // couponId
                cursor.getLong(offset + 2) // lastId
        );
        return entity;
    }

    /**
     * For example, inserting with a null id that SQLite stores as row 12 sets the entity's id to
     * 12 and returns 12.
     */
    protected Long updateKeyAfterInsert(LatestCoupon entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((LatestCoupon) entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base-class attach step runs first, and then the entity receives the session passed to
     * the constructor.
     */
    protected void attachEntity(LatestCoupon entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((LatestCoupon) entity);
    }

    /**
     * Ordinals 0 to 2 equal the cursor offsets read in readEntity.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property couponId = new Property(1, Long.class, "couponId", false, "COUPONID");
        public static final Property lastId = new Property(2, Long.class, "lastId", false, "LASTID");
    }
}
