package com.allfootballapp.news.core.event;

/**
 * Posted when the data of a match changed; matchId is its id. (The match list uses the same-named
 * com.quaderel.news.match.event.MatchUpdateEvent instead.)
 */
public class MatchUpdateEvent {
    public long matchId;
}
