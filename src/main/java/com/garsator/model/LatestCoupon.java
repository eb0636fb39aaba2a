package com.garsator.model;

import com.garsator.dao.DaoSession;
import com.garsator.dao.LatestCouponDao;

/**
 * A coupon that is new since the last sync: its row id, the coupon's id and the newest coupon id
 * seen at that sync, in the order of the LATESTCOUPON columns.
 */
public class LatestCoupon {
    Long id;
    Long couponId;
    Long lastId;
    private transient DaoSession daoSession;

    private transient LatestCouponDao myDao;

    public LatestCoupon(Long id, Long couponId, Long lastId) {
        this.id = id;
        this.couponId = couponId;
        this.lastId = lastId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCouponId() {
        return this.couponId;
    }

    /**
     * A null session also clears myDao.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLatestCouponDao() : null;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Long getLastId() {
        return lastId;
    }

}
