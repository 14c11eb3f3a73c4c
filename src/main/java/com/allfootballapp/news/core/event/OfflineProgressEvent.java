package com.allfootballapp.news.core.event;

/**
 * Progress of offline downloading: percent done (-1 when it failed or was stopped), the number of
 * articles, and whether the last step succeeded.
 */
public class OfflineProgressEvent {
    public final int progress;
    public final int count;
    public final boolean success;

    public OfflineProgressEvent(int progress, int count, boolean success) {
        this.progress = progress;
        this.count = count;
        this.success = success;
    }
}
