package com.quaderel.news.match.model;

/**
 * One line of the text commentary. type: goal, penalty, own_goal, yellow, red, second_yellow,
 * substitution, start, end, half, penalty_shootout_end, extra-time_end, or anything else for a
 * plain comment. team is "home" or "away"; player_out is the player leaving on a substitution.
 */
public class TextLiveGoalModel {
    public String type = "";
    public String minute;
    public String content;
    public String team;
    public String player;
    public String player_out;
    public String score;
}
