package com.quaderel.news.model;

/**
 * An item of an external feed tab; scheme is the link it opens.
 */
public class FeedListModel {
    public String scheme;

    public FeedListModel() {
    }

    public String getScheme() {
        return scheme;
    }
}
