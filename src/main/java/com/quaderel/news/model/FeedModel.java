package com.quaderel.news.model;

import java.util.ArrayList;

/**
 * A page of an external feed tab; next is the next page's url.
 */
public class FeedModel {
    public String next;
    public ArrayList<FeedListModel> feedlist;

    public FeedModel() {
    }
}
