package com.allfootballapp.news.core.event;

/**
 * Posted when the inline video player closes.
 */
public class VideoCloseEvent {
}
