package com.quaderel.news.match.model.overview;

import com.quaderel.news.match.model.preview.LeagueGroupItemModel;

import java.util.List;

/**
 * The group table section of the overview (template match_ranking_group).
 */
public class OverviewMatchModel {
    public String template;
    public String title;
    public GroupModel data;

    public static class GroupModel {
        public List<LeagueGroupItemModel> rankings;
    }
}
