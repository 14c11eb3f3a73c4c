/*
 * Pairs one team with the list of featured matches listed under it.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class MatchFeatureDataModel {
    public FeatureTeamModel team;
    public List<FeatureMatchModel> matches;
}
