package com.allfootballapp.news.core.event;

/**
 * About a favour action on a match (AppService posts it when adding failed and the mark was
 * taken back). Rows showing the match redraw; the favourites tab reloads.
 */
public class MatchFavEvent {
    public final String matchId;

    public MatchFavEvent(String matchId) {
        this.matchId = matchId;
    }
}
