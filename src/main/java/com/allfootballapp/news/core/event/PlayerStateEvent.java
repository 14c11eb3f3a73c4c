package com.allfootballapp.news.core.event;

/**
 * Posted when the inline player changes state (1: playback handed to the player screen).
 */
public class PlayerStateEvent {
    public final int state;

    public PlayerStateEvent(int state) {
        this.state = state;
    }
}
