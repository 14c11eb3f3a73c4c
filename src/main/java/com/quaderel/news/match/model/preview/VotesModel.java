package com.quaderel.news.match.model.preview;

/**
 * The vote result response of a match.
 */
public class VotesModel {
    public VotesDataModel data;
}
