package com.quaderel.news.entity;

import java.io.Serializable;

/**
 * The user whose profile pages are shown; travels in fragment arguments as a Serializable.
 */
public class ProfileUser implements Serializable {
    private String id;
    private String username;

    public ProfileUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
