/*
 * Season identity and labels for a statistics block, all stored as strings.
 */
package com.quaderel.news.stats.entity;

public class PlayerDataSeason {
    public String id;
    public String name;
    public String season;
    public String current_season;
    public String season_id;
}
