package com.allfootballapp.news.core.event;

/**
 * About an unfavour action on a match (AppService posts it when removing failed and the mark
 * was put back). Rows showing the match redraw; the favourites tab drops it.
 */
public class MatchUnfavEvent {
    public final String matchId;

    public MatchUnfavEvent(String matchId) {
        this.matchId = matchId;
    }
}
