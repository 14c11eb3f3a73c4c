package com.allfootballapp.news.core.event;

import com.allfootballapp.news.core.model.FeedChannelModel;

/**
 * Reports a channel the user unfollowed on the follow-team screen.
 */
public class ChannelFollowEvent {
    public FeedChannelModel channel;
}
