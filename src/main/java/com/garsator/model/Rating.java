/*
 * Holds one rating record mapped from JSON keys: the dealer and user it belongs to, a display name
 * and image, the rating itself as a string, a comment, a status string and an updated number.
 * After construction, only id, status and updated can change, and setDaoSession attaches or clears
 * a session with its DAO.
 */
package com.garsator.model;

import com.google.gson.annotations.SerializedName;
import com.garsator.dao.DaoSession;
import com.garsator.dao.RatingDao;

public class Rating {
    @SerializedName("id")
    Long id;

    @SerializedName("dealer_id")
    Long dealerId;

    @SerializedName("user_id")
    Long userId;

    @SerializedName("name")
    String name;

    @SerializedName("image")
    String image;

    /**
     * Kept as the string received, so any numeric use needs parsing by the caller, which fails on
     * an empty or non-numeric value.
     */
    @SerializedName("rating")
    String rating;

    @SerializedName("comment")
    String comment;

    @SerializedName("status")
    String status;

    @SerializedName("updated")
    Long updated;

    private transient DaoSession daoSession;

    private transient RatingDao myDao;

    /**
     * Leaves every field null until the setters for id, status or updated run.
     */
    public Rating() {
    }

    public Rating(Long id, Long dealerId, Long userId, String name, String image,
            String rating, String comment, String status, Long updated) {
        this.id = id;
        this.dealerId = dealerId;
        this.userId = userId;
        this.name = name;
        this.image = image;
        this.rating = rating;
        this.comment = comment;
        this.status = status;
        this.updated = updated;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRatingDao() : null;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public Long getId() {
        return id;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getImage() {
        return image;
    }

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }
}
