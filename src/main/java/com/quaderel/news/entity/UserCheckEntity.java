package com.quaderel.news.entity;

/**
 * Answer of the signed-in user check: the server's current copy of the user.
 */
public class UserCheckEntity {
    public UserEntity user;

    public UserCheckEntity() {
    }
}
