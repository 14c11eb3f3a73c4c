package com.quaderel.news.model;

import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

/**
 * Reply of the pop-up article request; errno 0 is success.
 */
public class MainArticalAdDialogModel {
    public int errno;
    public List<NewsGsonModel> data;

    public MainArticalAdDialogModel() {
    }
}
