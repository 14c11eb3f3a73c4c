package com.allfootballapp.news.core.event;

/**
 * Turns nested scrolling of the pages' lists off (disabled) or back on.
 */
public class NestedScrollEvent {
    public boolean disabled;
}
