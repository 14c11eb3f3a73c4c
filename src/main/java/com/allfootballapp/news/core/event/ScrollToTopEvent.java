package com.allfootballapp.news.core.event;

/**
 * Asks the news page at this pager position to scroll to the top and refresh.
 */
public class ScrollToTopEvent {
    public final int position;

    public ScrollToTopEvent(int position) {
        this.position = position;
    }
}
