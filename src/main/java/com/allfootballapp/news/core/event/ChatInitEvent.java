package com.allfootballapp.news.core.event;

/**
 * Posted once the chat room state is known: whether the user may post in it.
 */
public class ChatInitEvent {
    public final boolean canSpeak;

    public ChatInitEvent(boolean canSpeak) {
        this.canSpeak = canSpeak;
    }
}
