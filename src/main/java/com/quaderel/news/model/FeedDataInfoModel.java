package com.quaderel.news.model;

import java.util.List;

/**
 * A group of the "add a feed" list (a region, group_type) or one of its competitions.
 */
public class FeedDataInfoModel {
    public String title;
    public String thumb;
    public int group_type;
    public List<FeedDataInfoModel> competition_list;

    public FeedDataInfoModel() {
    }
}
