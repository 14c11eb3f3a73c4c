package com.quaderel.news.model;

/**
 * An item of an external feed tab; scheme is the link it opens.
 */
public class FeedListModel {
    public String scheme;
    /** The text shown for the item. */
    public String title;
    /** A video's url; an item with one is shown as a video row. */
    public String video;

    public FeedListModel() {
    }

    public String getScheme() {
        return scheme;
    }
}
