package com.garsator.dao;

import c.a.a.g;

/**
 * Column descriptors for DEALER. The first number of each matches the cursor offset in
 * DealerDao.readEntity and is one less than the bind index in bindValues. The last string matches
 * the column name in createTable.
 */
public class DealerDao$Properties {
    public static final g id;
    public static final g name;
    public static final g logo;
    public static final g phone;
    public static final g email;
    public static final g website;
    public static final g description;
    public static final g paymentOption;
    public static final g workingFrom;
    public static final g workingTo;
    public static final g lunchTime;
    public static final g lunchFromTime;
    public static final g lunchToTime;
    public static final g countryId;
    public static final g stateId;
    public static final g cityId;
    public static final g address;
    public static final g categoryId;
    public static final g subCategoryId;
    public static final g shortCode;
    public static final g accessCode;
    public static final g contactPerson;
    public static final g contactPhone;
    public static final g image1;
    public static final g image2;
    public static final g image3;
    public static final g image4;
    public static final g placeLat;
    public static final g placeLng;
    public static final g status;
    public static final g category;
    public static final g subCategory;
    public static final g color;
    public static final g colorText;

    static {
        // Only id passes true, and it is the only descriptor on the INTEGER PRIMARY KEY column
        // '_id'.
        id = new g(0, Long.class, "id", true, "_id");
        name = new g(1, String.class, "name", false, "NAME");
        logo = new g(2, String.class, "logo", false, "LOGO");
        phone = new g(3, String.class, "phone", false, "PHONE");
        email = new g(4, String.class, "email", false, "EMAIL");
        website = new g(5, String.class, "website", false, "WEBSITE");
        description = new g(6, String.class, "description", false, "DESCRIPTION");
        paymentOption = new g(7, String.class, "payment_option", false, "PAYMENT_OPTION");
        workingFrom = new g(8, String.class, "working_from", false, "WORKING_FROM");
        workingTo = new g(9, String.class, "working_to", false, "WORKING_TO");
        lunchTime = new g(10, String.class, "lunch_time", false, "LUNCH_TIME");
        lunchFromTime = new g(11, String.class, "lunch_from_time", false, "LUNCH_FROM_TIME");
        lunchToTime = new g(12, String.class, "lunch_to_time", false, "LUNCH_TO_TIME");
        // The id fields use Long.class to match the INTEGER columns that readEntity reads with
        // getLong.
        countryId = new g(13, Long.class, "country_id", false, "COUNTRY_ID");
        stateId = new g(14, Long.class, "state_id", false, "STATE_ID");
        cityId = new g(15, Long.class, "city_id", false, "CITY_ID");
        address = new g(16, String.class, "address", false, "ADDRESS");
        categoryId = new g(17, Long.class, "category_id", false, "CATEGORY_ID");
        subCategoryId = new g(18, Long.class, "sub_category_id", false, "SUB_CATEGORY_ID");
        shortCode = new g(19, String.class, "short_code", false, "SHORT_CODE");
        accessCode = new g(20, String.class, "access_code", false, "ACCESS_CODE");
        contactPerson = new g(21, String.class, "contact_person", false, "CONTACT_PERSON");
        contactPhone = new g(22, String.class, "contact_phone", false, "CONTACT_PHONE");
        image1 = new g(23, String.class, "image_1", false, "IMAGE_1");
        image2 = new g(24, String.class, "image_2", false, "IMAGE_2");
        image3 = new g(25, String.class, "image_3", false, "IMAGE_3");
        image4 = new g(26, String.class, "image_4", false, "IMAGE_4");
        // Latitude and longitude use Double.class to match their REAL columns and the getDouble
        // reads.
        placeLat = new g(27, Double.class, "place_lat", false, "PLACE_LAT");
        placeLng = new g(28, Double.class, "place_lng", false, "PLACE_LNG");
        status = new g(29, String.class, "status", false, "STATUS");
        // "categoty" and "CATEGOTY" must stay spelled as in createTable. Otherwise this descriptor
        // no longer names a real column.
        category = new g(30, String.class, "categoty", false, "CATEGOTY");
        subCategory = new g(31, String.class, "sub_category", false, "SUB_CATEGORY");

        color = new g(32, String.class, "color", false, "COLOR");
        colorText = new g(33, String.class, "color_text", false, "COLOR_TEXT");
    }
}
