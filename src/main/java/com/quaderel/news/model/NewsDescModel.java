package com.quaderel.news.model;

/**
 * Description of an article (the article screen's head): its title, summary, source, time,
 * comment count, share link and ad keywords.
 */
public class NewsDescModel {
    public long id;
    public String title;
    public String description;
    public String source;
    public String time_show;
    public int comments_total;
    public String share_url;
    public String keywords;

    public NewsDescModel() {
    }
}
