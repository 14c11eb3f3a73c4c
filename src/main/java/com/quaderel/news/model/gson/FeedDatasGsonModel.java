package com.quaderel.news.model.gson;

import java.util.List;

/**
 * A page of a team or player feed; next is the next page's url.
 */
public class FeedDatasGsonModel {
    public String next;
    public List<FeedGsonModel> data;

    public FeedDatasGsonModel() {
    }
}
