package com.garsator.dao;

import c.a.a.g;

/**
 * Ordinals 0 to 2 match LatestCouponDao.readEntity offsets and the column order.
 */
public class LatestCouponDao$Properties {
    public static final g id = new g(0, Long.class, "id", true, "_id");
    public static final g couponId = new g(1, Long.class, "couponId", false, "COUPONID");
    public static final g lastId = new g(2, Long.class, "lastId", false, "LASTID");
}
