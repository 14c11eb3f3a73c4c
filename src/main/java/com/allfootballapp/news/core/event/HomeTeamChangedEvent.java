package com.allfootballapp.news.core.event;

import com.allfootballapp.news.core.model.MajorTeamGsonModel;

/**
 * Posted when the home team changed; null when there is none any more.
 */
public class HomeTeamChangedEvent {
    public final MajorTeamGsonModel homeTeam;

    public HomeTeamChangedEvent(MajorTeamGsonModel homeTeam) {
        this.homeTeam = homeTeam;
    }
}
