package com.quaderel.news.model;

/**
 * A video of a feed item.
 */
public class ThreadVideoModel {
    public String thumb;

    public ThreadVideoModel() {
    }

    public String getThumb() {
        return thumb;
    }
}
