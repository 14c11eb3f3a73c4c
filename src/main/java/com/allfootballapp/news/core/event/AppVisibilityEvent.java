package com.allfootballapp.news.core.event;

/**
 * Posted when the news screen is hidden (true) or shown again (false).
 */
public class AppVisibilityEvent {
    public final boolean hidden;

    public AppVisibilityEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
