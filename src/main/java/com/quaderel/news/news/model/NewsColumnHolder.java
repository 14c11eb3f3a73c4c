/*
 * Plain holder that bundles one page of column news with the column's title, description and page
 * number; the constructor only assigns the fields.
 */
package com.quaderel.news.news.model;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

public class NewsColumnHolder {
    public List<NewsGsonModel> newsList;
    public String title;
    public String description;
    public int page;

    public NewsColumnHolder(List<NewsGsonModel> newsList, String title, String description, int page) {
        this.newsList = newsList;
        this.title = title;
        this.description = description;
        this.page = page;
    }
}
