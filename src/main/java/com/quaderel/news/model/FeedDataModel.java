package com.quaderel.news.model;

import java.util.List;

/**
 * Reply of the catalog channels request.
 */
public class FeedDataModel {
    public List<FeedDataInfoModel> data;

    public FeedDataModel() {
    }
}
