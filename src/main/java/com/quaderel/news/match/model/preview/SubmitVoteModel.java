package com.quaderel.news.match.model.preview;

/**
 * The answer to a vote: rs is true when the vote was counted.
 */
public class SubmitVoteModel {
    public boolean rs;
}
