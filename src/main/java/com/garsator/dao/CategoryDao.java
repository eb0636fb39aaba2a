/*
 * Maps Category objects to rows of the CATEGORY table in a SQLCipher database through greenDAO's
 * AbstractDao. The base class calls the Object-typed overrides at the bottom, and each casts and
 * forwards to a typed method. bindValues goes to bindEntity on insert or update, and readEntity
 * and readKey go to readRow and readId on load. updateKeyAfterInsert stores the new row id, and
 * attachEntity gives entities the session. Properties, createTable, the bind indices and the
 * cursor offsets share one column order.
 */
package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.Category;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table CATEGORY.
 */
public class CategoryDao extends AbstractDao {

    /**
     * dropTable uses this name, while createTable spells 'CATEGORY' itself; both must stay equal
     * or the drop misses the created table.
     */
    public static final String TABLENAME = "CATEGORY";
    private DaoSession daoSession;
    /**
     * Properties of entity Category.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: bindEntity binds at that position plus one,
         * and readRow adds it to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property ColorText = new Property(3, String.class, "color_text", false, "COLOR_TEXT");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Status = new Property(6, Long.class, "status", false, "STATUS");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Logged at error level on each call, whether or not the table already exists.
        Log.e("CATEGORY", "CREATE TABLE");
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'COLOR' TEXT ," + // 2: color
                "'COLOR_TEXT' TEXT ," + // 3: color_text
                "'IMAGE' TEXT ," + // 4: image
                "'DESCRIPTION' TEXT ," + // 5: description
                "'STATUS' INTEGER  );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    protected void attachEntity(Category entity) {
        super.attachEntity(entity);
        // The entity keeps the session this DAO was built with.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, Category entity) {
        // Without clearing, a reused statement would keep the previous entity's value in any
        // column this call leaves unbound because the field is null.
        stmt.clearBindings();
        // A null id or text stays unbound, so it is stored as NULL and SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String colorText = entity.getColorCodeText();
        if (colorText != null) {
            stmt.bindString(4, colorText);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        // Status is bound on every call, unlike the text columns.
        stmt.bindLong(7, entity.getStatus());
    }

    public Category readRow(Cursor cursor, int offset) {
        // Reads columns offset through offset+6 in Properties order, so a row placed after other
        // columns still maps; with offset 3 the id comes from column 3 and status from column 9.
        Category entity = new Category(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // color
            cursor.getString(offset + 3), // colorCodeText
            cursor.getString(offset + 4), // image
            cursor.getString(offset + 5), // description
            cursor.getLong(offset + 6) // status
        );
        return entity;
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the id SQLite chose back onto the inserted object and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object updateKeyAfterInsert(Object entity, long rowId)
    {
        return updateKeyAfterInsert((Category)entity, rowId);

    }

    @Override
    protected void attachEntity(Object entity)
    {
        // Each Object override casts and forwards; an object of another class fails the cast with
        // ClassCastException.
        attachEntity((Category)entity);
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
        bindEntity(statement, (Category)entity);
    }

}
