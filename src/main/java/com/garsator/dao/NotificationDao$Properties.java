package com.garsator.dao;

import c.a.a.g;

/**
 * Ordinal 1 for couponCode matches the offset + 1 read in NotificationDao.readEntity.
 */
public class NotificationDao$Properties {
    public static final g id = new g(0, Long.class, "id", true, "_id");
    public static final g couponCode = new g(1, String.class, "couponcode", false, "COUPONCODE");
}
