/*
 * Pairs a local id with a message string and has no JSON annotations. The no-argument constructor
 * leaves both null, and only id can be set later.
 */
package com.garsator.model;

import com.garsator.dao.DaoSession;
import com.garsator.dao.NotificationDao;

public class Notification {
    Long id;
    String message;

    private transient DaoSession daoSession;

    private transient NotificationDao myDao;

    public Notification() {
    }

    public Notification(Long id, String message) {
        this.id = id;
        this.message = message;
    }

    public Long getId() {
        return this.id;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, replacing any earlier one.
        myDao = daoSession != null ? daoSession.getNotificationDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return this.message;
    }
}
