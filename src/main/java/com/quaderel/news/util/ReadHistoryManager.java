package com.quaderel.news.util;

/**
 * Whether an article was read; the read ids are the ones {@link AnalyticsManager} keeps.
 */
public class ReadHistoryManager {
    private static final ReadHistoryManager INSTANCE = new ReadHistoryManager();

    private ReadHistoryManager() {
    }

    public static ReadHistoryManager getInstance() {
        return INSTANCE;
    }

    public boolean isRead(String aid) {
        return AnalyticsManager.getInstance().isRead(aid);
    }
}
