package com.quaderel.news.entity;

/**
 * A news video with its details: title, summary, source, time, playable address, cover, share
 * link and whether the user keeps it in favourites.
 */
public class NewsVideoEntity {
    public long id;
    public String title;
    public String description;
    public String source;
    public String time_show;
    public String video_url;
    public String thumb;
    public String share_url;
    public boolean is_favourite;

    public NewsVideoEntity() {
    }
}
