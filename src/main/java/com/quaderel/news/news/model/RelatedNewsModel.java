package com.quaderel.news.news.model;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

/**
 * The articles related to one article, under a column title.
 */
public class RelatedNewsModel {
    public String title;
    public List<NewsGsonModel> articles;
}
