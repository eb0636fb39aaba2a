/*
 * Pairs a local id with a coupon code and carries no JSON annotations. The id is the only value
 * that can change after construction, and setDaoSession attaches a session and its DAO or, given
 * null, detaches them.
 */
package com.garsator.model;

import com.garsator.dao.CouponHistoryDao;
import com.garsator.dao.DaoSession;

public class CouponHistory {
    Long id;
    String couponCode;
    private transient DaoSession daoSession;

    private transient CouponHistoryDao myDao;

    public CouponHistory(Long id, String couponCode) {
        this.id = id;
        this.couponCode = couponCode;
    }

    public Long getId() {
        return this.id;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCouponHistoryDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCouponCode() {
        return couponCode;
    }

}
