/*
 * Plain string fields describing the season of a featured match.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchSeasonModel {
    public String id;
    public String name;
    public String season;
    public String current_season;
    public String season_id;
}
