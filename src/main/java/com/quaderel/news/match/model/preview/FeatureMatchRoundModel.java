/*
 * Plain string fields for the round of a featured match.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchRoundModel {
    public String id;
    public String name;
    public String gameweek;
}
