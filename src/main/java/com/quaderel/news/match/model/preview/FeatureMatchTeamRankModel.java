/*
 * Rank string of a team, tagged with a type and the competition it applies to.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchTeamRankModel {
    public String type;
    public String rank;
    public FeatureMatchCompetitionModel competition;
}
