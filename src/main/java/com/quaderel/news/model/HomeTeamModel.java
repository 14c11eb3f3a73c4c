package com.quaderel.news.model;

import com.allfootballapp.news.core.model.MajorTeamGsonModel;

/**
 * Reply of the home-team request; data is null when the user has none.
 */
public class HomeTeamModel {
    public int code;
    public MajorTeamGsonModel data;

    public HomeTeamModel() {
    }
}
