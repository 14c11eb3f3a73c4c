package com.allfootballapp.news.core.event;

/**
 * Asks the match chat room to send this message.
 */
public class SendMessageEvent {
    public String message;
}
