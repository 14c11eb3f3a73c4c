/*
 * Plain string fields describing the competition a featured match belongs to.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchCompetitionModel {
    public String id;
    public String name;
    public String short_name;
    public String logo;
    public String color;
}
