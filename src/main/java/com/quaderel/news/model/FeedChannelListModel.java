/*
 * Holds the followed teams' channels in data and the server's message text from the reply.
 */
package com.quaderel.news.model;

import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.ArrayList;

/**
 * Reply of the followed-teams request.
 */
public class FeedChannelListModel {
    public ArrayList<FeedChannelModel> data;
    public String message;

    public FeedChannelListModel() {
    }
}
