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
    // Two presenters implement this contract: FeedChannelPresenter2 (the follow tab) names the
    // methods loadFollowedTeams / convertSelectedChannels / getSelectedFeeds / saveTeamSelection,
    // FeedChannelPresenter (the confirm-selected-teams screen) names toFeedChannels /
    // updateFollowedTeams. The paired defaults forward to each other, so an implementation must
    // override one of each pair.

    /** The first version (FeedChannelPresenter) only saves; it loads nothing. */
    default void loadFollowedTeams(boolean needCache) {
    }

    default ArrayList<FeedChannelModel> convertSelectedChannels(List<FeedDataListModel> channels) {
        return toFeedChannels(channels);
    }

    default ArrayList<FeedChannelModel> toFeedChannels(List<FeedDataListModel> channels) {
        return convertSelectedChannels(channels);
    }

    /** The selected entries, in input order. */
    default ArrayList<FeedDataListModel> getSelectedFeeds(List<FeedDataListModel> channels) {
        ArrayList<FeedDataListModel> selected = new ArrayList<>();
        for (FeedDataListModel channel : channels) {
            if (channel != null && channel.isSelect) {
                selected.add(channel);
            }
        }
        return selected;
    }

    default void saveTeamSelection(Context context, String channels, String hometeam, int type) {
        updateFollowedTeams(context, channels, hometeam, type);
    }

    default void updateFollowedTeams(Context context, String following, String homeTeam, int type) {
        saveTeamSelection(context, following, homeTeam, type);
    }
}
