package com.garsator.dao;

import c.a.a.g;

/**
 * Ordinals 0 to 4 match SubCategoryDao.readEntity offsets. status uses Long.class for its INTEGER
 * column.
 */
public class SubCategoryDao$Properties {
    public static final g id = new g(0, Long.class, "id", true, "_id");
    public static final g categoryId = new g(1, Long.class, "category_id", false, "CATEGORY_ID");
    public static final g name = new g(2, String.class, "name", false, "NAME");
    public static final g color = new g(3, String.class, "color", false, "COLOR");
    public static final g status = new g(4, Long.class, "status", false, "STATUS");
}
