/*
 * Team identity and market value, all as strings, for a feature section.
 */
package com.quaderel.news.match.model.preview;

public class FeatureTeamModel {
    public String type;
    public String id;
    public String name;
    public String short_name;
    public String market_value;
    public String logo;

}
