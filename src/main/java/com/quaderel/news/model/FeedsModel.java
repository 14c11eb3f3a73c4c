package com.quaderel.news.model;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

/**
 * A page of a team's news feed. errmsg is set on a server error.
 */
public class FeedsModel {
    public String errmsg;
    public DataModel data;

    public FeedsModel() {
    }

    /**
     * updates counts the new items; next and refresh are the urls of the next page and of a
     * refresh.
     */
    public static class DataModel {
        public int updates;
        public String next;
        public String refresh;
        public List<NewsGsonModel> data;

        public DataModel() {
        }
    }
}
