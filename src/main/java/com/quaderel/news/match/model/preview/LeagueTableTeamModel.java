package com.quaderel.news.match.model.preview;

/**
 * A team's league record overall, at home and away.
 */
public class LeagueTableTeamModel {
    public LeagueTableTeamDataModel total;
    public LeagueTableTeamDataModel home;
    public LeagueTableTeamDataModel away;
}
