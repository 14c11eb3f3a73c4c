package com.allfootballapp.news.core.event;

/**
 * Asks the news pager to go back to its first page.
 */
public class BackToFirstTabEvent {
}
