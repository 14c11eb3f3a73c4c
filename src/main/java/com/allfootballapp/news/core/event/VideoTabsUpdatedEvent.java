package com.allfootballapp.news.core.event;

/**
 * Posted after the video tabs were refreshed from the global config.
 */
public class VideoTabsUpdatedEvent {
}
