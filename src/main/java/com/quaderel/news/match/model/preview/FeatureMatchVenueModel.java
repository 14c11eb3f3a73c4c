/*
 * Plain string fields for the venue of a featured match, capacity included.
 */
package com.quaderel.news.match.model.preview;

public class FeatureMatchVenueModel {
    public String id;
    public String city;
    public String name;
    public String capacity;
}
