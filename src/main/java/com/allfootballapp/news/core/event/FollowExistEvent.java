package com.allfootballapp.news.core.event;

/**
 * Posted after the follow check: whether the user follows anybody.
 */
public class FollowExistEvent {
    public final boolean existed;

    public FollowExistEvent(boolean existed) {
        this.existed = existed;
    }
}
