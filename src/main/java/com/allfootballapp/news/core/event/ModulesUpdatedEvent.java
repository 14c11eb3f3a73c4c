package com.allfootballapp.news.core.event;

/**
 * Posted after the app menu modules were refreshed.
 */
public class ModulesUpdatedEvent {
}
