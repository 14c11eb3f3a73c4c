package com.allfootballapp.news.core.event;

/**
 * Posted when saving the chosen language on the server failed.
 */
public class LanguageUpdateFailedEvent {
}
