package com.quaderel.news.model;

/**
 * Push settings of the user: notifications on, and silent mode.
 */
public class UserNotificationModel {
    public boolean notice;
    public boolean silent;

    public UserNotificationModel() {
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
