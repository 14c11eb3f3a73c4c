package com.quaderel.news.match.model.lineup;

/**
 * One line-up section; data is kept as parsed JSON so it can be re-read by template.
 */
public class LineupDataModel {
    public String template;
    public String title;
    public Object data;
}
