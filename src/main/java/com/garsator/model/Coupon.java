/*
 * Holds one coupon record mapped from JSON keys by its annotations, together with display values
 * (selection, title, subtitle, position) that the annotations do not cover. The thirteen-argument
 * constructor fills the annotated fields, while the no-argument constructor leaves every field at
 * its default. After construction, only id, description, title, subtitle, position and selected
 * can be set through setters. A session link, kept in transient fields, can be attached with
 * setDaoSession.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.CouponDao;
import com.garsator.dao.DaoSession;

public class Coupon {
    @SerializedName("id")
    Long id;
    @SerializedName("dealer_id")
    Long dealerId;
    @SerializedName("color")
    String color;
    @SerializedName("text_font_type")
    String textFontType;
    @SerializedName("text_color")
    String textColor;
    @SerializedName("image")
    String image;
    @SerializedName("coupon_code")
    String couponCode;
    @SerializedName("description")
    String description;
    @SerializedName("discount_text")
    String discountText;
    @SerializedName("terms_condition")
    String termsCondition;
    @SerializedName("valid_to")
    String validTo;
    @SerializedName("valid_from")
    String validFrom;
    @SerializedName("order")
    Long order;
    /**
     * These four fields have no serialized key and are not set by either constructor, so they
     * start as false, null, null and 0 until their setters run.
     */
    boolean selected;
    String title;
    String subtitle;
    int position;
    private transient DaoSession daoSession;

    private transient CouponDao myDao;

    /**
     * textColor comes before textFontType in the parameter list, the reverse of the field order,
     * so positional calls must follow this list; the assignments below go by name.
     */
    public Coupon(Long id, Long dealerId, String color, String textColor,
            String textFontType, String image, String couponCode,
            String description, String discountText, String termsCondition,
            String validTo, String validFrom, Long order) {
        this.id = id;
        this.dealerId = dealerId;
        this.color = color;
        this.textFontType = textFontType;
        this.textColor = textColor;
        this.image = image;
        this.couponCode = couponCode;
        this.description = description;
        this.discountText = discountText;
        this.termsCondition = termsCondition;
        this.validTo = validTo;
        this.validFrom = validFrom;
        this.order = order;
    }

    public Coupon() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Passing null clears both the session and the DAO; a non-null session supplies the DAO,
     * keeping the pair consistent.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCouponDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Overwrites the value read from the description key, so later calls to getDescription return
     * this text instead.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getTextFontType() {
        return textFontType;
    }

    public String getTextColor() {
        return textColor;
    }

    public Long getId() {
        return id;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getTermsCondition() {
        return termsCondition;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public Long getOrder() {
        return order;
    }
}
