package com.allfootballapp.news.core.event;

/**
 * Asks the match screen to switch to the named tab ("odd": the odds tab).
 */
public class OddsTabEvent {
    public final String tab;

    public OddsTabEvent(String tab) {
        this.tab = tab;
    }
}
