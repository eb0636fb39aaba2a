/*
 * Holds one subscription record mapped from JSON keys: the user, an order id, paid and expiry
 * dates as unparsed strings, and a free coupon id that, as a boxed Long, may be null. Values are
 * set by the six-argument constructor and read through getters; apart from id, none can be changed
 * later.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.DaoSession;
import com.garsator.dao.SubscriptionDao;

public class Subscription {
    @SerializedName("id")
    Long id;
    @SerializedName("user_id")
    Long userId;
    @SerializedName("order_id")
    Long orderId;
    @SerializedName("paid_date")
    String paidDate;
    @SerializedName("expiry_date")
    String expiryDate;
    @SerializedName("free_coupon_id")
    Long freeCouponId;
    private transient DaoSession daoSession;

    private transient SubscriptionDao myDao;

    public Subscription(Long id, Long userId, Long orderId, String paidDate,
                        String expiryDate, Long freeCouponId) {
        this.id = id;
        this.userId = userId;
        this.orderId = orderId;
        this.paidDate = paidDate;
        this.expiryDate = expiryDate;
        this.freeCouponId = freeCouponId;
    }

    /**
     * Leaves all six fields null; setId is the only setter, so the rest stay null.
     */
    public Subscription() {
    }

    public Long getId() {
        return this.id;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null clears the DAO along with the session.
        myDao = daoSession != null ? daoSession.getSubscriptionDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public Long getFreeCouponId() {
        return freeCouponId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Long getOrderId() {
        return orderId;
    }
}
