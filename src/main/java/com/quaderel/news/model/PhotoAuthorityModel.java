package com.quaderel.news.model;

/**
 * Whether the user may attach images to comments ("true").
 */
public class PhotoAuthorityModel {
    private String allow_comment_image;

    public PhotoAuthorityModel() {
    }

    public String getAllow_comment_image() {
        return allow_comment_image;
    }

    public void setAllow_comment_image(String allow_comment_image) {
        this.allow_comment_image = allow_comment_image;
    }
}
