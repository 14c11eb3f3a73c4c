package com.allfootballapp.news.core.event;

import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.List;

/**
 * Posted with the followed teams after they loaded; null when the user follows none.
 */
public class FollowedTeamsEvent {
    public final List<FeedChannelModel> teams;

    public FollowedTeamsEvent(List<FeedChannelModel> teams) {
        this.teams = teams;
    }
}
