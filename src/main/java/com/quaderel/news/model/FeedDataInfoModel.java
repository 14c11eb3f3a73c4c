package com.quaderel.news.model;

import java.util.List;

/**
 * A group of the "add a feed" list (a region, group_type) or one of its competitions.
 */
public class FeedDataInfoModel {
    public String title;
    /** The channel a catalogue entry follows. */
    public String id;
    /** Picked to follow in the catalogue. */
    public boolean isSelect;
    public String thumb;
    public int group_type;
    public List<FeedDataInfoModel> competition_list;

    public FeedDataInfoModel() {
    }
}
