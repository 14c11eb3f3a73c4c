/*
 * One career spell of a player at a team, with dates, appearances, goals and assists, all held as
 * strings.
 */
package com.quaderel.news.stats.entity;

public class PlayerCareerModel {
    public String team_id;
    public String start_date;
    public String end_date;
    public String team_name;
    public String team_logo;
    public String appearance;
    public String goals;
    public String assist;
    public PlayerCareerModel(){}
}
