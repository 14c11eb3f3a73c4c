package com.allfootballapp.news.core.event;

/**
 * Posted after the followed channels were saved, so the headline tab reloads.
 */
public class FollowChangedEvent {
}
