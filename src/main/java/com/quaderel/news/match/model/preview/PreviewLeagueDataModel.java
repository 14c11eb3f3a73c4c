/*
 * Typed form of the league-table section: data.rankings holds the home and away teams' records,
 * each split into overall, home and away lines.
 */
package com.quaderel.news.match.model.preview;

/**
 * The league-table section: the records of both teams.
 */
public class PreviewLeagueDataModel {
    public String template;
    public String title;
    public LeagueDataModel data;

    public static class LeagueDataModel {
        public RankingsModel rankings;
    }

    public static class RankingsModel {
        public LeagueTableTeamModel home;
        public LeagueTableTeamModel away;
    }
}
