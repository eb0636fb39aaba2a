package com.garsator.model;

import com.garsator.dao.DaoSession;
import com.garsator.dao.LatestCouponDao;

/**
 * Has no id field, and couponId is the only value with a setter. There is no no-argument
 * constructor, so all three values come from the one constructor.
 */
public class LatestCoupon {
    Long couponId;
    Long dealerId;
    Long userId;
    private transient DaoSession daoSession;

    private transient LatestCouponDao myDao;

    public LatestCoupon(Long couponId, Long dealerId, Long userId) {
        this.couponId = couponId;
        this.dealerId = dealerId;
        this.userId = userId;
    }

    public Long getCouponId() {
        return this.couponId;
    }

    /**
     * A null session also clears myDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLatestCouponDao() : null;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public Long getUserId() {
        return userId;
    }

}
