package com.quaderel.news.model;

/**
 * An avatar offered to the user (the avatar list of the profile editor).
 */
public class AvatartModel {
    /** Picture address; sent as the "avatar" parameter of the profile update. */
    public String url;

    public AvatartModel() {
    }
}
