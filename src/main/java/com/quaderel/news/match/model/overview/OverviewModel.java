package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.preview.TeamModel;

import java.util.List;

/**
 * The overview response: both teams and one entry per section.
 */
public class OverviewModel {
    public TeamModel team;
    public List<OverviewDataModel> data;
}
