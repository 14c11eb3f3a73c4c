/*
 * One standings row: team identity plus goal, points, rank and match count fields. All are strings
 * that need parsing before any arithmetic or numeric sort.
 */
package com.quaderel.news.stats.entity;

public class ScoreTeamEntity {
    public String team_id;
    public String club_name;
    public String team_logo;
    public String goals_pro;
    public String goals_against;
    public String points;
    public String cur_team;
    public String last_rank;
    public String rank;
    public String matches_total;
    public String matches_won;
    public String matches_lost;
    public String matches_draw;
}
