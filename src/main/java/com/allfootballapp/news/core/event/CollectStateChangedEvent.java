package com.allfootballapp.news.core.event;

/**
 * Posted when the user's collected (favourite) items changed.
 */
public class CollectStateChangedEvent {
}
