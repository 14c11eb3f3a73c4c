package com.allfootballapp.news.core.event;

/**
 * Asks the cup feed to redraw its list with the data it holds.
 */
public class DataChangedEvent {
}
