package com.quaderel.news.feed.contract.channel;

import android.content.Context;

import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.mvp.base.core.Presenter;
import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow tab's presenter: loads the followed teams (or the team guide when there are none)
 * and saves the teams picked in the guide.
 */
public interface FeedChannelContract extends Presenter<FeedChannelView> {
    void loadFollowedTeams(boolean needCache);

    ArrayList<FeedChannelModel> convertSelectedChannels(List<FeedDataListModel> channels);

    ArrayList<FeedDataListModel> getSelectedFeeds(List<FeedDataListModel> channels);

    void saveTeamSelection(Context context, String channels, String hometeam, int type);
}
