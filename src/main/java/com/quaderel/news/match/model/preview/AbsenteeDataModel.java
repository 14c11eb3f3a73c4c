package com.quaderel.news.match.model.preview;

/**
 * A player who will miss the match, with an icon URL for the reason.
 */
public class AbsenteeDataModel {
    public PreviewPersonModel person;
    public String shirt_number;
    public String logo;
}
