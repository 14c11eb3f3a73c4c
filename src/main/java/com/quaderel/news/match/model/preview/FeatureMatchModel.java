/*
 * Plain data holder for one featured match, tying both teams, season, competition, round and venue
 * objects to status and timing fields.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchModel {
    public String id;
    public FeatureMatchTeamModel team_A;
    public FeatureMatchTeamModel team_B;
    public FeatureMatchSeasonModel season;
    public FeatureMatchCompetitionModel competition;
    public FeatureMatchRoundModel round;
    public String group;
    /**
     * Times, scores and counts all arrive as strings here, so callers must parse them themselves.
     */
    public String timestamp;
    public String time_utc;
    public String date_utc;
    public String status;
    public String suretime;
    public String minute;
    public String minute_extra;
    public String period;
    public String winner;
    public String end_play;
    public String start_play;
    public String attendance;
    public String weather;
    public String temperature;
    public String tips_num;
    public FeatureMatchVenueModel venue;
}
