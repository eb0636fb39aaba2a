/*
 * Holds one category record read from JSON, with each annotated field mapped to its key, plus a
 * local selection flag. Values come in through the seven-argument constructor and are read back
 * through getters; of the data fields, only id and selected can change later.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.CategoryDao;
import com.garsator.dao.DaoSession;

public class Category {
    @SerializedName("id")
    Long id;
    @SerializedName("name")
    String name;
    @SerializedName("color")
    String color;
    @SerializedName("color_code_text")
    String colorCodeText;
    @SerializedName("image")
    String image;
    @SerializedName("description")
    String description;
    @SerializedName("status")
    Long status;
    /**
     * Not part of the constructor or any annotated key, so it starts false and changes only
     * through setSelected.
     */
    boolean selected;
    private transient DaoSession daoSession;

    private transient CategoryDao myDao;

    public Category(Long id, String name, String color, String colorCodeText,
            String image, String description, Long status) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.colorCodeText = colorCodeText;
        this.image = image;
        this.description = description;
        this.status = status;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both references; otherwise the DAO is taken from the session, so
        // the two always match.
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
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

    public String getColorCodeText() {
        return colorCodeText;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public Long getStatus() {
        return status;
    }
}
