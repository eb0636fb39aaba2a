/*
 * Holds one dealer record mapped from JSON keys by its annotations: identity, contact details, the
 * working and lunch values as strings, location ids and coordinates, category names and ids, up to
 * four image references, and color values. Four more values (note, open, distance and sortOrder)
 * are neither annotated nor set by either constructor; they are filled later through setters. The
 * full constructor takes the 34 annotated values in field order, while the no-argument constructor
 * leaves everything null or zero. A session and its DAO, held in transient fields, are attached
 * through setDaoSession.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;

public class Dealer {

    @SerializedName("id")
    Long id;
    @SerializedName("name")
    String name;
    @SerializedName("logo")
    String logo;
    @SerializedName("phone")
    String phone;
    @SerializedName("email")
    String email;
    @SerializedName("website")
    String website;

    @SerializedName("description")
    String description;

    @SerializedName("payment_option")
    String paymentOption;

    @SerializedName("working_from")
    String workingFrom;

    @SerializedName("working_to")
    String workingTo;

    @SerializedName("lunch_time")
    String lunchTime;

    @SerializedName("lunch_from_time")
    String lunchFromTime;

    @SerializedName("lunch_to_time")
    String lunchToTime;

    @SerializedName("country_id")
    Long countryId;

    @SerializedName("state_id")
    Long stateId;

    @SerializedName("city_id")
    Long cityId;

    @SerializedName("address")
    String address;

    @SerializedName("category_id")
    Long categoryId;

    @SerializedName("sub_category_id")
    Long subCategoryId;

    @SerializedName("short_code")
    String shortCode;

    @SerializedName("access_code")
    String accessCode;

    @SerializedName("contact_person")
    String contactPerson;

    @SerializedName("contact_phone")
    String contactPhone;

    @SerializedName("image_1")
    String image1;

    @SerializedName("image_2")
    String image2;

    @SerializedName("image_3")
    String image3;

    @SerializedName("image_4")
    String image4;

    /**
     * Boxed doubles, so a missing key leaves them null; unboxing them into a plain double would
     * throw NullPointerException.
     */
    @SerializedName("place_lat")
    Double placeLat;

    @SerializedName("place_lng")
    Double placeLng;

    /**
     * A string here, whereas the category and sub-category types keep status as a Long.
     */
    @SerializedName("status")
    String status;

    /**
     * These hold names as strings beside the numeric categoryId and subCategoryId above; nothing
     * in this class keeps the two pairs in step.
     */
    @SerializedName("category")
    String category;

    @SerializedName("sub_category")
    String subCategory;

    @SerializedName("color")
    String color;

    @SerializedName("color_code_text")
    String colorCodeText;

    /**
     * Not annotated and not set by any constructor, so these start as null, false, 0.0 and 0 and
     * take values only through their setters.
     */
    String note;
    boolean open;
    double distance;
    int sortOrder;

    private transient DaoSession daoSession;

    private transient DealerDao myDao;

    /**
     * Leaves every field null, false or zero. Afterward, only setId, setName, the four setters for
     * the unannotated fields and package-level field access can fill it.
     */
    public Dealer() {
    }

    /**
     * Parameters follow the field declaration order, so a call must list all 34 values in that
     * order; a swap between same-typed neighbours, such as workingFrom and workingTo, still
     * compiles.
     */
    public Dealer(Long id, String name, String logo, String phone, String email,
                  String website, String description, String paymentOption, String workingFrom,
                  String workingTo, String lunchTime, String lunchFromTime, String lunchToTime,
                  Long countryId, Long stateId, Long cityId, String address, Long categoryId,
                  Long subCategoryId, String shortCode, String accessCode, String contactPerson,
                  String contactPhone, String image1, String image2, String image3, String image4,
                  Double placeLat, Double placeLng, String status, String category,
                  String subCategory, String color, String colorCodeText) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.description = description;
        this.paymentOption = paymentOption;
        this.workingFrom = workingFrom;
        this.workingTo = workingTo;
        this.lunchTime = lunchTime;
        this.lunchFromTime = lunchFromTime;
        this.lunchToTime = lunchToTime;
        this.countryId = countryId;
        this.stateId = stateId;
        this.cityId = cityId;
        this.address = address;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.shortCode = shortCode;
        this.accessCode = accessCode;
        this.contactPerson = contactPerson;
        this.contactPhone = contactPhone;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.placeLat = placeLat;
        this.placeLng = placeLng;
        this.status = status;
        this.category = category;
        this.subCategory = subCategory;
        this.color = color;
        this.colorCodeText = colorCodeText;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    /**
     * Returns the boxed value, which can be null, so a caller doing arithmetic on it must check
     * first.
     */
    public Double getPlaceLat() {
        return placeLat;
    }

    public Double getPlaceLng() {
        return placeLng;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentOption() {
        return paymentOption;
    }

    public String getWorkingFrom() {
        return workingFrom;
    }

    public String getWorkingTo() {
        return workingTo;
    }

    public String getLunchTime() {
        return lunchTime;
    }

    public String getLunchFromTime() {
        return lunchFromTime;
    }

    public String getLunchToTime() {
        return lunchToTime;
    }

    public String getDescription() {
        return description;
    }

    public String getColorCodeText() {
        return colorCodeText;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO; otherwise the DAO comes from the session, so the
        // pair never disagrees.
        myDao = daoSession != null ? daoSession.getDealerDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Any double is accepted, including negative values and NaN; nothing here checks the range.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Stored as given; this class never sorts or compares by it.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Replaces the value read from the name key; getName then returns the new text.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    /**
     * Returns false until setOpen(true) is called, since no constructor sets it.
     */
    public boolean isOpen() {
        return open;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns 0.0 until setDistance runs.
     */
    public double getDistance() {
        return distance;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public Long getCountryId() {
        return countryId;
    }

    public Long getStateId() {
        return stateId;
    }

    public Long getCityId() {
        return cityId;
    }

    public String getAddress() {
        return address;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubCategoryId() {
        return subCategoryId;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

}
