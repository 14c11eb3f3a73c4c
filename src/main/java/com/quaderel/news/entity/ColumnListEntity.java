package com.quaderel.news.entity;

import java.util.List;

/**
 * One page of a news column from /old/columns/{id}: the column's header data and its articles.
 * current_page below last_page means more pages follow.
 */
public class ColumnListEntity {
    public boolean is_follow;
    public String title;
    public String description;
    public String avatar;
    public int current_page;
    public int last_page;
    private String banner;
    private List<NewsEntity> data;

    public ColumnListEntity() {
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }
}
