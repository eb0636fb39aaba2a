/*
 * Holds one sub-category record mapped from JSON keys, linked to its parent by categoryId, plus a
 * selection flag kept outside the annotations. The five-argument constructor fills the annotated
 * fields; the no-argument one leaves them null.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.DaoSession;
import com.garsator.dao.SubCategoryDao;

public class SubCategory {
    @SerializedName("id")
    Long id;
    @SerializedName("category_id")
    Long categoryId;
    @SerializedName("name")
    String name;
    @SerializedName("color")
    String color;
    @SerializedName("status")
    Long status;
    /**
     * Set by neither constructor, so it starts false and changes only through setSelected.
     */
    boolean selected;
    private transient DaoSession daoSession;

    private transient SubCategoryDao myDao;

    public SubCategory(Long id, Long categoryId, String name, String color,
            Long status) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.color = color;
        this.status = status;
    }

    public SubCategory() {
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO too; a non-null one supplies it, so the two stay matched.
        myDao = daoSession != null ? daoSession.getSubCategoryDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public Long getId() {
        return id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public Long getStatus() {
        return status;
    }
}
