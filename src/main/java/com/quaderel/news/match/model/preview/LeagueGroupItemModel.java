/*
 * Holds one group-table row; the counts and points are strings as delivered and are not parsed
 * here.
 */
package com.quaderel.news.match.model.preview;

/**
 * One row of a group table.
 */
public class LeagueGroupItemModel {
    public TeamInfoModel team;
    public String matches_total;
    public String matches_won;
    public String matches_draw;
    public String matches_lost;
    public String goals_pro;
    public String goals_against;
    public String points;
}
