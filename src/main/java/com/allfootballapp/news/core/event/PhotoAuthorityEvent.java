package com.allfootballapp.news.core.event;

/**
 * Posted with whether the user may attach images to comments.
 */
public class PhotoAuthorityEvent {
    public final boolean allowed;

    public PhotoAuthorityEvent(boolean allowed) {
        this.allowed = allowed;
    }
}
