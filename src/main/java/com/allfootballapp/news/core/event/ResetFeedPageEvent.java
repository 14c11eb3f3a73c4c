package com.allfootballapp.news.core.event;

/**
 * Asks the feed pager to go back to its first page.
 */
public class ResetFeedPageEvent {
}
