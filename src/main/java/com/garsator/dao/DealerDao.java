/*
 * Maps Dealer objects to rows of the DEALER table in a SQLCipher database through greenDAO's
 * AbstractDao base class. The static createTable and dropTable methods build and remove the
 * schema. bindValues, readKey and readEntity convert between an entity and the table's 34 columns,
 * and updateKeyAfterInsert and attachEntity run after inserts and loads. The column order must
 * match in four places: the CREATE TABLE text, the 1-based bind positions, the 0-based cursor
 * offsets and the Property ordinals. Each raw-typed base-class hook casts its argument to Dealer
 * and delegates, so an object of another type fails with ClassCastException.
 */
package com.garsator.dao;

import android.database.Cursor;

import android.util.Log;

import com.garsator.model.Dealer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DealerDao extends AbstractDao {

    public static final String TABLENAME = "DEALER";
    /**
     * The session given to the constructor, which attachEntity hands to every entity it attaches.
     */
    private DaoSession daoSession;

    public DealerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DEALER' (...), so a
     * repeat call leaves an existing table as it is. With false, a repeat call fails because the
     * table already exists. Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Log.e(TABLENAME, "CREATE TABLE");
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column sequence here is the contract the other methods follow: NAME is bind position
        // 2 and cursor offset 1, and COLOR_TEXT is bind position 34 and offset 33.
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
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement in schema order, where bind position n corresponds to
     * cursor offset n-1 in readEntity. clearBindings runs first so a reused statement carries no
     * value from an earlier entity.
     */
    protected void bindValues(SQLiteStatement stmt, Dealer entity) {
        stmt.clearBindings();

        // The key is bound on every call, so the stored _id is the entity's own id rather than one
        // chosen by SQLite.
        stmt.bindLong(1, entity.getId());

        // Appending "" converts each value to a String, so a null field is stored as the text
        // "null". The 26 text columns bound this way therefore never receive SQL NULL from this
        // method.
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

        // Positions 14 to 16 are the INTEGER columns COUNTRY_ID, STATE_ID and CITY_ID, which
        // readEntity reads back at offsets 13 to 15.
        stmt.bindLong(14, entity.getCountryId());
        stmt.bindLong(15, entity.getStateId());
        stmt.bindLong(16, entity.getCityId());
        stmt.bindString(17, entity.getAddress() + "");

        // CATEGORY_ID and SUB_CATEGORY_ID follow ADDRESS in the schema, so they take positions 18
        // and 19 and offsets 17 and 18.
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
        // PLACE_LAT and PLACE_LNG are REAL columns, bound as doubles at positions 28 and 29 and
        // read with getDouble at offsets 27 and 28.
        stmt.bindDouble(28, entity.getPlaceLat());
        stmt.bindDouble(29, entity.getPlaceLng());

        stmt.bindString(30, entity.getStatus() + "");
        // getCategory fills the column named CATEGOTY at position 31.
        stmt.bindString(31, entity.getCategory() + "");
        stmt.bindString(32, entity.getSubCategory() + "");
        stmt.bindString(33, entity.getColor() + "");
        // getColorCodeText feeds COLOR_TEXT, the last column. A new column has to be added to the
        // schema, this list, readEntity and Properties at the same position.
        stmt.bindString(34, entity.getColorCodeText() + "");
    }

    /**
     * Raw-typed hook required by AbstractDao; it casts to Dealer and uses the typed overload.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Dealer) entity);
    }

    /**
     * Returns null rather than 0 when _id is NULL, which keeps an absent key distinct from key 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a Dealer from 34 consecutive columns starting at offset, so the Dealer columns may
     * begin at any position in the cursor. The arguments must follow the Dealer constructor's
     * order and the schema order. Only the key column is checked with isNull; every other column
     * is passed on exactly as getString, getLong or getDouble returns it.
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
     * Receives the row id SQLite reported for an insert, writes it into the entity and returns it
     * as the key. For example, an insert stored as row 57 leaves entity.getId() at 57.
     */
    protected Long updateKeyAfterInsert(Dealer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Raw-typed form of the key write-back; it casts and delegates.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Dealer) entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base-class attach step runs first, and then the entity receives this DAO's session.
     */
    protected void attachEntity(Dealer entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Raw-typed attach hook; it casts to Dealer before delegating.
     */
    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Dealer) entity);
    }

    /**
     * Column metadata used to build queries. Each Property carries an ordinal, a Java type, a
     * property name, a primary-key flag and a column name, and each ordinal equals the cursor
     * offset readEntity uses for that column.
     */
    public static class Properties {
        public static final Property id;
        public static final Property name;
        public static final Property logo;
        public static final Property phone;
        public static final Property email;
        public static final Property website;
        public static final Property description;
        public static final Property paymentOption;
        public static final Property workingFrom;
        public static final Property workingTo;
        public static final Property lunchTime;
        public static final Property lunchFromTime;
        public static final Property lunchToTime;
        public static final Property countryId;
        public static final Property stateId;
        public static final Property cityId;
        public static final Property address;
        public static final Property categoryId;
        public static final Property subCategoryId;
        public static final Property shortCode;
        public static final Property accessCode;
        public static final Property contactPerson;
        public static final Property contactPhone;
        public static final Property image1;
        public static final Property image2;
        public static final Property image3;
        public static final Property image4;
        public static final Property placeLat;
        public static final Property placeLng;
        public static final Property status;
        public static final Property category;
        public static final Property subCategory;
        public static final Property color;
        public static final Property colorText;

        static {
            // Only id is flagged as the primary key, and it maps to the _id column.
            id = new Property(0, Long.class, "id", true, "_id");
            name = new Property(1, String.class, "name", false, "NAME");
            logo = new Property(2, String.class, "logo", false, "LOGO");
            phone = new Property(3, String.class, "phone", false, "PHONE");
            email = new Property(4, String.class, "email", false, "EMAIL");
            website = new Property(5, String.class, "website", false, "WEBSITE");
            description = new Property(6, String.class, "description", false, "DESCRIPTION");
            paymentOption = new Property(7, String.class, "payment_option", false, "PAYMENT_OPTION");
            workingFrom = new Property(8, String.class, "working_from", false, "WORKING_FROM");
            workingTo = new Property(9, String.class, "working_to", false, "WORKING_TO");
            lunchTime = new Property(10, String.class, "lunch_time", false, "LUNCH_TIME");
            lunchFromTime = new Property(11, String.class, "lunch_from_time", false, "LUNCH_FROM_TIME");
            lunchToTime = new Property(12, String.class, "lunch_to_time", false, "LUNCH_TO_TIME");
            countryId = new Property(13, Long.class, "country_id", false, "COUNTRY_ID");
            stateId = new Property(14, Long.class, "state_id", false, "STATE_ID");
            cityId = new Property(15, Long.class, "city_id", false, "CITY_ID");
            address = new Property(16, String.class, "address", false, "ADDRESS");
            categoryId = new Property(17, Long.class, "category_id", false, "CATEGORY_ID");
            subCategoryId = new Property(18, Long.class, "sub_category_id", false, "SUB_CATEGORY_ID");
            shortCode = new Property(19, String.class, "short_code", false, "SHORT_CODE");
            accessCode = new Property(20, String.class, "access_code", false, "ACCESS_CODE");
            contactPerson = new Property(21, String.class, "contact_person", false, "CONTACT_PERSON");
            contactPhone = new Property(22, String.class, "contact_phone", false, "CONTACT_PHONE");
            image1 = new Property(23, String.class, "image_1", false, "IMAGE_1");
            image2 = new Property(24, String.class, "image_2", false, "IMAGE_2");
            image3 = new Property(25, String.class, "image_3", false, "IMAGE_3");
            image4 = new Property(26, String.class, "image_4", false, "IMAGE_4");
            // Double.class matches the REAL columns and the bindDouble and getDouble calls for
            // ordinals 27 and 28.
            placeLat = new Property(27, Double.class, "place_lat", false, "PLACE_LAT");
            placeLng = new Property(28, Double.class, "place_lng", false, "PLACE_LNG");
            status = new Property(29, String.class, "status", false, "STATUS");
            // Both the property name and the column are spelled categoty/CATEGOTY, matching the
            // schema text, so queries built from this Property use that spelling.
            category = new Property(30, String.class, "categoty", false, "CATEGOTY");
            subCategory = new Property(31, String.class, "sub_category", false, "SUB_CATEGORY");

            color = new Property(32, String.class, "color", false, "COLOR");
            // colorText has ordinal 33, the last offset readEntity reads.
            colorText = new Property(33, String.class, "color_text", false, "COLOR_TEXT");
        }
    }
}
