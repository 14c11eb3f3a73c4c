package com.quaderel.news.model;

/**
 * A tab of the "add a feed" catalog.
 */
public class FeedTabListModel {
    public String title;
    /** The catalogue entry whose channels the tab lists. */
    public int id;

    public FeedTabListModel() {
    }
}
