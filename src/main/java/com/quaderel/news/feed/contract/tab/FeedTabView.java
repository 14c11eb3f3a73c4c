package com.quaderel.news.feed.contract.tab;

import com.quaderel.news.model.FeedChannelListModel;
import com.quaderel.news.model.FeedDataModel;
import com.quaderel.news.model.FeedTabModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

/**
 * The team catalogue screen: left tab list, the chosen tab's competitions and teams.
 */
public interface FeedTabView extends MvpView {
    void requestTabOk(FeedTabModel model);

    void requestTabError(VolleyError error);

    /** The channels of catalogue entry {@code id}. */
    void requestDataOk(FeedDataModel model, int id);

    void requestDataError(VolleyError error, int id);

    void requestFollowedOk(FeedChannelListModel model);

    void requestFollowedError(VolleyError error);

    void showProgress();

    void dismissProgress();

    void requestRefreshTeamOk();
}
