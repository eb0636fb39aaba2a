/*
 * Records one use of a coupon code by a user, mapped from JSON keys, with date kept as an unparsed
 * string and updated as a number.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoSession;

public class CouponUsed {
    @SerializedName("id")
    Long id;
    @SerializedName("coupon_code")
    String couponCode;
    @SerializedName("user_id")
    Long userId;
    @SerializedName("date")
    String date;
    @SerializedName("updated")
    Long updated;

    private transient DaoSession daoSession;

    private transient CouponUsedDao myDao;

    public CouponUsed(Long id, String couponCode, Long userId, String date,
            Long updated) {
        this.id = id;
        this.couponCode = couponCode;
        this.userId = userId;
        this.date = date;
        this.updated = updated;
    }

    /**
     * Leaves every field null; only id and updated can be set afterward, so a record built this
     * way keeps a null code, user and date.
     */
    public CouponUsed() {
    }

    public Long getId() {
        return this.id;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null clears the DAO along with the session; a non-null session supplies its coupon-used
        // DAO.
        myDao = daoSession != null ? daoSession.getCouponUsedDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public Long getUpdated() {
        return updated;
    }
}
