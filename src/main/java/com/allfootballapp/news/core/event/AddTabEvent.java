package com.allfootballapp.news.core.event;

import com.quaderel.news.model.db.TabsDbModel;

/**
 * Asks the news pager to insert tab at index (0 to the tab count) and go to its first page.
 */
public class AddTabEvent {
    public TabsDbModel tab;
    public int index;
}
