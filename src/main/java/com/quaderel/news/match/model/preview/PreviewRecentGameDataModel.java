/*
 * Typed form of the recent-form section: data holds one list of past matches for the home team and
 * another for the away team.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The recent-form section: each team's last matches.
 */
public class PreviewRecentGameDataModel {
    public String template;
    public String title;
    public RecentGameDataModel data;

    public static class RecentGameDataModel {
        public List<LastGameItemDataModel> home;
        public List<LastGameItemDataModel> away;
    }
}
