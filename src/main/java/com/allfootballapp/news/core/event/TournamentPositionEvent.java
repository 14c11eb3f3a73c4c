package com.allfootballapp.news.core.event;

/**
 * Tells the match chat room which tournament page is selected.
 */
public class TournamentPositionEvent {
    public int position;
}
