package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.Dealer;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for the DEALER table. The column order is shared by createTable, bindValues, readEntity and
 * DealerDao$Properties, so changing it in one place without the others shifts every later field.
 */
public class DealerDao extends c.a.a.a_2 {

    public static final String TABLENAME = "DEALER";
    private DaoSession daoSession;

    public DealerDao(c.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Builds the 34-column DEALER table. Passing true adds IF NOT EXISTS, so the call does nothing
     * when the table already exists instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. That rowid is the
        // value updateKeyAfterInsert writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'NAME' TEXT ," +
                "'LOGO' TEXT ," +
                "'PHONE' TEXT ," +
                "'EMAIL' TEXT ," +
                "'WEBSITE' TEXT ," +
                "'DESCRIPTION' TEXT ," +
                "'PAYMENT_OPTION' TEXT ," +
                "'WORKING_FROM' TEXT ," +
                "'WORKING_TO' TEXT ," +
                "'LUNCH_TIME' TEXT ," +
                "'LUNCH_FROM_TIME' TEXT ," +

                "'LUNCH_TO_TIME' TEXT ," +
                "'COUNTRY_ID' INTEGER ," +
                "'STATE_ID' INTEGER ," +
                "'CITY_ID' INTEGER ," +
                "'ADDRESS' TEXT ," +
                "'CATEGORY_ID' INTEGER ," +
                "'SUB_CATEGORY_ID' INTEGER ," +
                "'SHORT_CODE' TEXT ," +
                "'ACCESS_CODE' TEXT ," +
                "'CONTACT_PERSON' TEXT ," +
                "'CONTACT_PHONE' TEXT ," +
                "'IMAGE_1' TEXT ," +
                "'IMAGE_2' TEXT ," +
                "'IMAGE_3' TEXT ," +
                "'IMAGE_4' TEXT ," +
                "'PLACE_LAT' REAL  ," +
                "'PLACE_LNG' REAL  ," +
                "'STATUS' TEXT ," +
                "'CATEGOTY' TEXT ," +
                "'SUB_CATEGORY' TEXT ," +
                "'COLOR' TEXT ," +
                "'COLOR_TEXT' TEXT  " +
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
     * Binds all 34 columns in table order. Bind indexes start at 1 and cursor offsets start at 0,
     * so bind index n pairs with offset + n - 1. For example, ADDRESS is bound at 17 and read at
     * offset + 16.
     */
    protected void bindValues(SQLiteStatement stmt, Dealer entity) {
        // Clears any values left from the previous entity when the statement is reused.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        // Appending "" turns a null field into the text "null". Text columns are therefore never
        // bound as SQL NULL, and they read back as that text.
        stmt.bindString(2, entity.getName() + "");
        stmt.bindString(3, entity.getLogo() + "");
        stmt.bindString(4, entity.getPhone() + "");
        stmt.bindString(5, entity.getEmail() + "");
        stmt.bindString(6, entity.getWebsite() + "");
        stmt.bindString(7, entity.getDescription() + "");
        stmt.bindString(8, entity.getPaymentOption() + "");

        stmt.bindString(9, entity.getWorkingFrom() + "");
        stmt.bindString(10, entity.getWorkingTo() + "");
        stmt.bindString(11, entity.getLunchTime() + "");
        stmt.bindString(12, entity.getLunchFromTime() + "");
        stmt.bindString(13, entity.getLunchToTime() + "");

        stmt.bindLong(14, entity.getCountryId());
        stmt.bindLong(15, entity.getStateId());
        stmt.bindLong(16, entity.getCityId());
        stmt.bindString(17, entity.getAddress() + "");

        stmt.bindLong(18, entity.getCategoryId());

        stmt.bindLong(19, entity.getSubCategoryId());
        stmt.bindString(20, entity.getShortCode() + "");
        stmt.bindString(21, entity.getAccessCode() + "");
        stmt.bindString(22, entity.getContactPerson() + "");
        stmt.bindString(23, entity.getContactPhone() + "");
        stmt.bindString(24, entity.getImage1() + "");
        stmt.bindString(25, entity.getImage2() + "");
        stmt.bindString(26, entity.getImage3() + "");
        stmt.bindString(27, entity.getImage4() + "");
        // Latitude and longitude go into the REAL columns at bind indexes 28 and 29.
        stmt.bindDouble(28, entity.getPlaceLat());
        stmt.bindDouble(29, entity.getPlaceLng());

        stmt.bindString(30, entity.getStatus() + "");
        stmt.bindString(31, entity.getCategory() + "");
        stmt.bindString(32, entity.getSubCategory() + "");
        stmt.bindString(33, entity.getColor() + "");
        stmt.bindString(34, entity.getColorCodeText() + "");
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Dealer) entity);
    }

    /**
     * Returns null when _id is NULL, otherwise its long value.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Only the id column is checked for NULL. The other columns go to the constructor in table
     * order, offsets 1 to 33.
     */
    public Dealer readEntity(Cursor cursor, int offset) {
        Dealer entity = new Dealer(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3),
                cursor.getString(offset + 4),
                cursor.getString(offset + 5),
                cursor.getString(offset + 6),
                cursor.getString(offset + 7),
                cursor.getString(offset + 8),
                cursor.getString(offset + 9),
                cursor.getString(offset + 10),
                cursor.getString(offset + 11),
                cursor.getString(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getLong(offset + 14),
                cursor.getLong(offset + 15),
                cursor.getString(offset + 16),
                cursor.getLong(offset + 17),
                cursor.getLong(offset + 18),
                cursor.getString(offset + 19),
                cursor.getString(offset + 20),
                cursor.getString(offset + 21),
                cursor.getString(offset + 22),
                cursor.getString(offset + 23),
                cursor.getString(offset + 24),
                cursor.getString(offset + 25),
                cursor.getString(offset + 26),
                cursor.getDouble(offset + 27),
                cursor.getDouble(offset + 28),

                cursor.getString(offset + 29),
                cursor.getString(offset + 30),
                cursor.getString(offset + 31),
                cursor.getString(offset + 32),
                cursor.getString(offset + 33)
        );
        return entity;
    }

    /**
     * Copies the rowid that SQLite assigned into the entity and returns it as the key.
     */
    protected Long updateKeyAfterInsert(Dealer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Dealer) entity, rowId);
    }

    @Override
    protected boolean a() {
        return true;
    }

    /**
     * Runs the base step first, then gives the entity the same session this DAO was built with.
     */
    protected void attachEntity(Dealer entity) {
        super.a(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void a(Object entity) {
        attachEntity((Dealer) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
}
