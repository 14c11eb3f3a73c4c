package com.allfootballapp.news.core.event;

/**
 * Posted when a share was reported as succeeded; id is the shared item's id.
 */
public class ShareSucceededEvent {
    public final String id;

    public ShareSucceededEvent(String id) {
        this.id = id;
    }
}
