/*
 * Holds the line-up section with its data already typed as both teams' line-ups.
 */
package com.quaderel.news.match.model.lineup;

/**
 * The match_lineup section.
 */
public class LineupMatchPersonModel {
    public String template;
    public String title;
    public LineupMatchPersonDataModel data;
}
