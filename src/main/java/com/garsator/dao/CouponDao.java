/*
 * Maps Coupon objects to the thirteen columns of the COUPON table in a SQLCipher database through
 * greenDAO's AbstractDao. The Object-typed overrides at the bottom cast and forward to typed
 * methods. bindEntity fills insert and update statements, and readRow and readId rebuild entities
 * and keys from a cursor. updateKeyAfterInsert stores the new row id, and attachEntity hands
 * entities the session. Properties, createTable, the bind indices and the cursor offsets share one
 * column order.
 */
package com.garsator.dao;

import android.database.Cursor;
import android.util.Log;

import com.garsator.model.Coupon;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table COUPON.
 */
public class CouponDao extends AbstractDao {

    /**
     * dropTable builds its SQL from this constant, whereas createTable writes 'COUPON' literally;
     * the two must match.
     */
    public static final String TABLENAME = "COUPON";
    private DaoSession daoSession;
    /**
     * Properties of entity Coupon.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; bindEntity binds at the ordinal plus one and
         * readRow reads the cursor offset plus the ordinal, so Order is bound at index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DealerId = new Property(1, Long.class, "dealer_id", false, "DEALER_ID");
        public final static Property BackgroundColor = new Property(2, String.class, "background_color", false, "BACKGROUND_COLOR");
        public final static Property TextColor = new Property(3, String.class, "text_color", false, "TEXT_COLOR");
        public final static Property TextFontType = new Property(4, String.class, "text_font_type", false, "TEXT_FONT_TYPE");
        public final static Property CouponImage = new Property(5, String.class, "coupon_image", false, "COUPON_IMAGE");
        public final static Property CouponCode = new Property(6, String.class, "coupon_code", false, "COUPON_CODE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property DiscountText = new Property(8, String.class, "discount_text", false, "DISCOUNT_TEXT");
        public final static Property TermsCondition = new Property(9, String.class, "terms_condition", false, "TERMS_CONDITION");
        public final static Property ValidTo = new Property(10, String.class, "valid_to", false, "VALID_TO");
        public final static Property ValidFrom = new Property(11, String.class, "valid_from", false, "VALID_FROM");
        public final static Property Order = new Property(12, Long.class, "order", false, "ORDER");
    }

    public CouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        Log.e("COUPON", "CREATE TABLE");
        // Every column name is quoted, which lets the reserved word ORDER stand as a column name.
        db.execSQL("CREATE TABLE " + constraint + "'COUPON' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEALER_ID' INTEGER ," + // 1: dealerId
                "'BACKGROUND_COLOR' TEXT ," + // 2: backgroundColor
                "'TEXT_COLOR' TEXT ," + // 3: textColor
                "'TEXT_FONT_TYPE' TEXT ," + // 4: textFontType
                "'COUPON_IMAGE' TEXT ," + // 5: couponImage
                "'COUPON_CODE' TEXT ," + // 6: couponCode
                "'DESCRIPTION' TEXT ," + // 7: description
                "'DISCOUNT_TEXT' TEXT ," + // 8: discountText
                "'TERMS_CONDITION' TEXT ," + // 9: termsCondition
                "'VALID_TO' TEXT ," + // 10: validTo
                "'VALID_FROM' TEXT ," + // 11: validFrom
                "'ORDER' INTEGER  );"); // 12: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps a drop of an absent table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    protected void attachEntity(Coupon entity) {
        super.attachEntity(entity);
        // The attached coupon keeps the session this DAO was created with.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    protected void bindEntity(SQLiteStatement stmt, Coupon entity) {
        // Only the id can be left unbound here, so clearing matters for it: a reused statement
        // would otherwise keep an earlier id.
        stmt.clearBindings();
        // With a null id the column stays unbound and SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Dealer id and order are bound directly on every call, with no null check.
        stmt.bindLong(2, entity.getDealerId());
 
        // BACKGROUND_COLOR is filled from getColor and, further down, COUPON_IMAGE from getImage.
        String backgroundColor = entity.getColor();
        // Concatenating with "" turns a null field into the text "null", so every text column
        // receives a string and none is stored as SQL NULL; readRow then returns that text as the
        // field value. The same applies to bind indices 4 to 12.
        stmt.bindString(3, "" + backgroundColor);
 
        String textColor = entity.getTextColor();
        stmt.bindString(4, "" + textColor);
 
        String textFontType = entity.getTextFontType();
        stmt.bindString(5, "" + textFontType);
 
        String couponImage = entity.getImage();
        stmt.bindString(6, "" + couponImage);
 
        String couponCode = entity.getCouponCode();
        stmt.bindString(7, "" + couponCode);
 
        String description = entity.getDescription();
        stmt.bindString(8, "" + description);
 
        String discountText = entity.getDiscountText();
        stmt.bindString(9, "" + discountText);
 
        String termsCondition = entity.getTermsCondition();
        stmt.bindString(10, "" + termsCondition);
 
        String validTo = entity.getValidTo();
        stmt.bindString(11, "" + validTo);
 
        String validFrom = entity.getValidFrom();
        stmt.bindString(12, "" + validFrom);
 
        stmt.bindLong(13, entity.getOrder());
    }

    public Coupon readRow(Cursor cursor, int offset) {
        // Constructor arguments follow column order, read from offset through offset+12; with
        // offset 0 the order value comes from column 12, and with offset 5 from column 17.
        Coupon entity = new Coupon(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // dealerId
            cursor.getString(offset + 2), // backgroundColor
            cursor.getString(offset + 3), // textColor
            cursor.getString(offset + 4), // textFontType
            cursor.getString(offset + 5), // couponImage
            cursor.getString(offset + 6), // couponCode
            cursor.getString(offset + 7), // description
            cursor.getString(offset + 8), // discountText
            cursor.getString(offset + 9), // termsCondition
            cursor.getString(offset + 10), // validTo
            cursor.getString(offset + 11), // validFrom
            cursor.getLong(offset + 12) // order
        );
        return entity;
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected Long updateKeyAfterInsert(Coupon entity, long rowId) {
        // Puts the row id SQLite assigned onto the inserted coupon and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected  Object updateKeyAfterInsert(Object entity, long rowId)
    {
        // Each Object override casts and forwards; any other class fails the cast with
        // ClassCastException.
        return updateKeyAfterInsert((Coupon)entity, rowId);

    }

    @Override
    protected void attachEntity(Object entity)
    {
        attachEntity((Coupon)entity);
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
        bindEntity(statement, (Coupon)entity);
    }

}
