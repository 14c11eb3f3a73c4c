/*
 * One side of a featured match, with identity, score strings and logo fields, plus a nested rank
 * record.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchTeamModel {
    public String type;
    public String id;
    public String sw_team_id;
    public String name;
    public String short_name;
    public String score;
    public String ags;
    public String market_value;
    public String logo;
    public String formation_logo_id;
    public String fs;
    public String ps;
    public String hts;
    public String ets;
    /**
     * Rank record that also names the competition it applies to.
     */
    public FeatureMatchTeamRankModel rank;
}
