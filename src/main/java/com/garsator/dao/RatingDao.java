/*
 * Maps Rating objects to the nine-column RATING table through greenDAO's AbstractDao on a
 * SQLCipher database. The same order is used by the schema, bind positions 1 to 9, cursor offsets
 * 0 to 8 and Property ordinals 0 to 8: _id, DEALER_ID, USER_ID, USER_NAME, USER_IMAGE, RATING,
 * COMMENT, STATUS, UPDATED. A null id lets SQLite assign the key on insert, and
 * updateKeyAfterInsert then stores it in the entity. Each raw-typed hook casts to Rating and
 * delegates.
 */
package com.garsator.dao;

import android.database.Cursor;

import android.util.Log;

import com.garsator.model.Rating;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class RatingDao extends AbstractDao {

    public static final String TABLENAME = "RATING";
    private DaoSession daoSession;

    public RatingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeat call does nothing. With false, a repeat call fails on the
        // existing table.
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEALER_ID' INTEGER ," + // 1: dealerId
                "'USER_ID' INTEGER ," + // 2: userId
                "'USER_NAME' TEXT ," + // 3: name
                "'USER_IMAGE' TEXT ," + // 4: image
                "'RATING' TEXT ," + // 5: rating
                "'COMMENT' TEXT ," + // 6: comment
                "'STATUS' TEXT ," + // 7: status
                "'UPDATED' INTEGER  " + // 8: updated
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * clearBindings first, so a null id leaves position 1 NULL and SQLite picks the rowid.
     */
    protected void bindValues(SQLiteStatement stmt, Rating entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // DEALER_ID and USER_ID are INTEGER columns bound as longs at positions 2 and 3.
        stmt.bindLong(2, entity.getDealerId());
        stmt.bindLong(3, entity.getUserId());
        // The "" prefix turns a null getter result into the text "null", so positions 4 to 8
        // (USER_NAME through STATUS) never receive SQL NULL here. The rating itself is stored as
        // text in the RATING column.
        stmt.bindString(4, "" + entity.getName());
        stmt.bindString(5, "" + entity.getImage());
        stmt.bindString(6, "" + entity.getRating());
        stmt.bindString(7, "" + entity.getComment());
        stmt.bindString(8, "" + entity.getStatus());
        // UPDATED is the last column: bind position 9, cursor offset 8.
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Rating) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The entity's name and image come from USER_NAME and USER_IMAGE at offsets 3 and 4. Only the
     * key is checked for NULL.
     */
    public Rating readEntity(Cursor cursor, int offset) {
        Rating entity = new Rating(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // dealerId
                cursor.getLong(offset + 2), // userId
                cursor.getString(offset + 3), // name
                cursor.getString(offset + 4), // image
                cursor.getString(offset + 5), // rating
                cursor.getString(offset + 6), // comment
                cursor.getString(offset + 7), // status
                cursor.getLong(offset + 8) // updated
        );
        return entity;
    }

    /**
     * For example, a rating inserted as row 40 leaves getId() at 40, and 40 is returned as its
     * key.
     */
    protected Long updateKeyAfterInsert(Rating entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Rating) entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base class attaches the entity first, and then the entity receives the constructor's
     * session.
     */
    protected void attachEntity(Rating entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Rating) entity);
    }

    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property dealerId = new Property(1, Long.class, "dealer_id", false, "DEALER_ID");
        public static final Property userId = new Property(2, Long.class, "user_id", false, "USER_ID");
        /**
         * userName and userImage correspond to the entity's getName and getImage but name the
         * USER_NAME and USER_IMAGE columns that queries use.
         */
        public static final Property userName = new Property(3, String.class, "user_name", false, "USER_NAME");

        public static final Property userImage = new Property(4, String.class, "user_image", false, "USER_IMAGE");
        public static final Property rating = new Property(5, String.class, "rating", false, "RATING");
        public static final Property comment = new Property(6, String.class, "comment", false, "COMMENT");
        public static final Property status = new Property(7, String.class, "status", false, "STATUS");

        /**
         * Long.class matches the INTEGER UPDATED column read with getLong at offset 8.
         */
        public static final Property updated = new Property(8, Long.class, "updated", false, "UPDATED");
    }
}
