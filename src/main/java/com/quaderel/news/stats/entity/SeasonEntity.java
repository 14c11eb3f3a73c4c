/*
 * A team's season summary with rank labels and two win, lose and draw tallies.
 */
package com.quaderel.news.stats.entity;

public class SeasonEntity {
    public String name;
    public String rank;
    public String record;
    public String club_rank;
    public SeasonMatchesEntity matches;
    public SeasonMatchesEntity five_matches;
}
