package com.allfootballapp.news.core.event;

/**
 * Posted when the news page at position is selected; refresh is true the first time it is shown.
 */
public class TabVisibleEvent {
    public final boolean refresh;
    public final int position;

    public TabVisibleEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }
}
