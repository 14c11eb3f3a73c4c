package com.quaderel.news.model;

/**
 * A tab of the "add a feed" catalog.
 */
public class FeedTabListModel {
    public String title;

    public FeedTabListModel() {
    }
}
