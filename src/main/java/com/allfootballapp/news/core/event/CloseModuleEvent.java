package com.allfootballapp.news.core.event;

/**
 * Asks the headline tab to close a news module: its id and title, the adapter position of its
 * title row and the number of rows it spans.
 */
public class CloseModuleEvent {
    public final String moduleId;
    public final String moduleName;
    public final int position;
    public final int count;

    public CloseModuleEvent(String moduleId, String moduleName, int position, int count) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.position = position;
        this.count = count;
    }
}
