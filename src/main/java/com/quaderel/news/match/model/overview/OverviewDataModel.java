package com.quaderel.news.match.model.overview;

/**
 * One overview section; data is kept as parsed JSON so it can be re-read into the model its
 * template names.
 */
public class OverviewDataModel {
    public String template;
    public String title;
    public Object data;
}
