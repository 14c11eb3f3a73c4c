package com.quaderel.news.model;

/**
 * A bought match product, kept by code; none of its values are read.
 */
public class MatchProductModel {
    public MatchProductModel() {
    }
}
