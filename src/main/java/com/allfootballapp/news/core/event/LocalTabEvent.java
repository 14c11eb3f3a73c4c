package com.allfootballapp.news.core.event;

import com.quaderel.news.model.db.TabsDbModel;

/**
 * Posted after the news tabs loaded: the first tab of type "local" and its index, or no tab
 * (null and -1) when there is none.
 */
public class LocalTabEvent {
    public final TabsDbModel tab;
    public final int index;

    public LocalTabEvent() {
        this(null, -1);
    }

    public LocalTabEvent(TabsDbModel tab, int index) {
        this.tab = tab;
        this.index = index;
    }
}
