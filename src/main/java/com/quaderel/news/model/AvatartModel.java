package com.quaderel.news.model;

/**
 * An avatar offered to the user; none of its values are read here.
 */
public class AvatartModel {
    public AvatartModel() {
    }
}
