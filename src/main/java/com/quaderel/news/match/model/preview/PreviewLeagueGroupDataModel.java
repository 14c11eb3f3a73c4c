/*
 * Typed form of the group-table section, whose data wraps the list of table rows in rankings.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The group-table section.
 */
public class PreviewLeagueGroupDataModel {
    public String template;
    public String title;
    public GroupDataModel data;

    public static class GroupDataModel {
        public List<LeagueGroupItemModel> rankings;
    }
}
