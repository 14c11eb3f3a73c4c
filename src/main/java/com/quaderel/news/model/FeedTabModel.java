package com.quaderel.news.model;

import java.util.List;

/**
 * Reply of the catalog menu request.
 */
public class FeedTabModel {
    public List<FeedTabListModel> data;

    public FeedTabModel() {
    }
}
