package com.quaderel.news.model.gson;

/**
 * A region offered by the server; stored as it comes, none of its values are read.
 */
public class RegionGsonModel {
    public RegionGsonModel() {
    }
}
