package com.quaderel.news.feed.contract;

import android.content.Context;

import com.quaderel.news.mvp.base.core.MvpView;
import com.allfootballapp.news.core.event.ChannelFollowEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.ArrayList;

/**
 * Editing or unfollowing the followed teams.
 */
public interface FollowTeamContract {

    interface View extends MvpView {
        void showEmptyView(boolean show);

        /** The followed channels, with a null at index 0 for the favourite-team row. */
        void onRequested(ArrayList<FeedChannelModel> channels);

        void showToast(int resId);

        void editClick(ArrayList<FeedChannelModel> channels);

        void doFinish();

        /** Asks before unfollowing: up to five names, and whether there are more. */
        void showUnFollowDialog(String names, boolean more);

        void showProgress();

        void dismissProgress();

        void dismissProgressDialog();

        void setEmptyFavVisibility(int visibility);
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void loadFollowedTeams();

        void onEditClicked();

        void onUnFollowClicked();

        ArrayList<FeedChannelModel> getUnfollowedChannels();

        void clearUnfollowedChannels();

        void saveFollowedTeams(Context context, String ids, String homeTeamId, int type);

        void onChannelFollowed(ChannelFollowEvent event);
    }
}
