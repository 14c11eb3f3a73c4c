package com.quaderel.news.model;

/**
 * Reply of the match detail request; none of its values are read.
 */
public class MatchDetailModel {
    public MatchDetailModel() {
    }
}
