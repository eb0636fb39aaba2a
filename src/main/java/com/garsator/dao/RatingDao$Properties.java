package com.garsator.dao;

import c.a.a.g;

/**
 * Ordinals 0 to 8 match RatingDao.readEntity offsets. userName and userImage map to USER_NAME and
 * USER_IMAGE, which hold the entity's name and image.
 */
public class RatingDao$Properties {
    public static final g id = new g(0, Long.class, "id", true, "_id");
    public static final g dealerId = new g(1, Long.class, "dealer_id", false, "DEALER_ID");
    public static final g userId = new g(2, Long.class, "user_id", false, "USER_ID");
    public static final g userName = new g(3, String.class, "user_name", false, "USER_NAME");

    public static final g userImage = new g(4, String.class, "user_image", false, "USER_IMAGE");
    public static final g rating = new g(5, String.class, "rating", false, "RATING");
    public static final g comment = new g(6, String.class, "comment", false, "COMMENT");
    public static final g status = new g(7, String.class, "status", false, "STATUS");

    public static final g updated = new g(8, Long.class, "updated", false, "UPDATED");
}
