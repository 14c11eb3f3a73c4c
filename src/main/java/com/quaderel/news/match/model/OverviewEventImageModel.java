package com.quaderel.news.match.model;

/**
 * A picture attached to a match event: full-size and thumbnail URLs and the size in pixels.
 */
public class OverviewEventImageModel {
    public String origin;
    public String thumb;
    public int width;
    public int height;
}
