package com.allfootballapp.news.core.event;

/**
 * Asks the standings pages to rebuild after the ranking list changed.
 */
public class RefreshEvent {
}
