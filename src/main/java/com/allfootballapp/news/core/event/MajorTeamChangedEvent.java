package com.allfootballapp.news.core.event;

/**
 * Posted when the major team changed; code tells how (101: it was cleared by an unfollow).
 */
public class MajorTeamChangedEvent {
    public final int code;

    public MajorTeamChangedEvent(int code) {
        this.code = code;
    }
}
