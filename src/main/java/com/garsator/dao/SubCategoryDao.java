/*
 * Maps SubCategory objects to the five-column SubCategory table through greenDAO's AbstractDao on
 * a SQLCipher database. The schema, the bind positions 1 to 5, the cursor offsets 0 to 4 and the
 * Property ordinals all follow the order _id, CATEGORY_ID, NAME, COLOR, STATUS. The key is bound
 * on every insert, so stored ids come from the entities rather than from SQLite.
 * updateKeyAfterInsert still writes the returned row id back. Each raw-typed hook casts to
 * SubCategory and delegates.
 */
package com.garsator.dao;

import android.database.Cursor;

import android.util.Log;

import com.garsator.model.SubCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SubCategoryDao extends AbstractDao {

    public static final String TABLENAME = "SubCategory";
    private DaoSession daoSession;

    public SubCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'SubCategory'
        // (...), so calling it again leaves an existing table unchanged.
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER ," + // 1: categoryId
                "'NAME' TEXT ," + // 2: name
                "'COLOR' TEXT ," + // 3: color
                "'STATUS' INTEGER  " + // 4: status
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so that a reused statement carries no value from a previous entity.
     */
    protected void bindValues(SQLiteStatement stmt, SubCategory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // The key is bound on every call, unlike the Rating and LatestCoupon bindings, so _id
        // takes the entity's own id.
        stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getCategoryId());
        // The "" prefix turns a null name or color into the text "null" rather than SQL NULL.
        stmt.bindString(3, "" + entity.getName());
        stmt.bindString(4, "" + entity.getColor());
        // STATUS is an INTEGER column, bound with bindLong here and read with getLong at offset 4.
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SubCategory) entity);
    }

    /**
     * A NULL _id yields null rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads five consecutive columns from offset; only the key is checked for NULL.
     */
    public SubCategory readEntity(Cursor cursor, int offset) {
        SubCategory entity = new SubCategory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // categoryId
                cursor.getString(offset + 2), // name
                cursor.getString(offset + 3), // color
                cursor.getLong(offset + 4) // status
        );
        return entity;
    }

    /**
     * For example, an insert that SQLite reports as row 8 sets the entity's id to 8 and returns 8.
     */
    protected Long updateKeyAfterInsert(SubCategory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((SubCategory) entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base class attaches the entity first, and then the entity receives the constructor's
     * session.
     */
    protected void attachEntity(SubCategory entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((SubCategory) entity);
    }

    /**
     * Ordinals 0 to 4 equal the cursor offsets in readEntity. status is typed Long to match the
     * INTEGER STATUS column.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property categoryId = new Property(1, Long.class, "category_id", false, "CATEGORY_ID");
        public static final Property name = new Property(2, String.class, "name", false, "NAME");
        public static final Property color = new Property(3, String.class, "color", false, "COLOR");
        public static final Property status = new Property(4, Long.class, "status", false, "STATUS");
    }
}
