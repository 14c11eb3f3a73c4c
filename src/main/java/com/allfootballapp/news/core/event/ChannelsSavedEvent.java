package com.allfootballapp.news.core.event;

/**
 * Posted after followed channels were saved; the feed reloads, from cache first when set.
 */
public class ChannelsSavedEvent {
    public final boolean cacheFirst;

    public ChannelsSavedEvent(boolean cacheFirst) {
        this.cacheFirst = cacheFirst;
    }
}
