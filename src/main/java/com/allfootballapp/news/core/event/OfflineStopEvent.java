package com.allfootballapp.news.core.event;

/**
 * Posted when offline downloading stops.
 */
public class OfflineStopEvent {
}
