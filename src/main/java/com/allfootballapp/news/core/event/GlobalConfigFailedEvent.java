package com.allfootballapp.news.core.event;

/**
 * Posted when the global config (menus, tabs) could not be loaded.
 */
public class GlobalConfigFailedEvent {
}
