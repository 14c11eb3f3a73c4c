package com.allfootballapp.news.core.event;

/**
 * Posted after the server's content language was taken over.
 */
public class LanguageChangedEvent {
}
