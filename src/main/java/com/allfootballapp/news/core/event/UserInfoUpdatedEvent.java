package com.allfootballapp.news.core.event;

import com.quaderel.news.entity.UserCheckEntity;

/**
 * Posted after the stored user was updated from the server's user check.
 */
public class UserInfoUpdatedEvent {
    public final UserCheckEntity userCheckEntity;

    public UserInfoUpdatedEvent(UserCheckEntity userCheckEntity) {
        this.userCheckEntity = userCheckEntity;
    }
}
