package com.quaderel.news.model;

/**
 * Tips of the match lottery; none of its values are read.
 */
public class MatchTipsModel {
    public MatchTipsModel() {
    }
}
