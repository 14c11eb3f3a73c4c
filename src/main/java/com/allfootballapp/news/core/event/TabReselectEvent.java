package com.allfootballapp.news.core.event;

/**
 * Posted when a main tab that is already selected is tapped again. The subscribers read the tab
 * under three names: tabIndex (news screen, reacts to 0), tabType (cup feed, 2) and type (news
 * feed, 2).
 */
public class TabReselectEvent {
    public int tabIndex;
    public int tabType;
    public int type;

    /** The main screen's tab that was tapped again, under each of the subscribers' names. */
    public TabReselectEvent(int tabIndex) {
        this.tabIndex = tabIndex;
        this.tabType = tabIndex;
        this.type = tabIndex;
    }
}
