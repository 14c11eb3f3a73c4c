/*
 * Pairs a view that gets each feed page and the recommended match in three ways (fresh, cached or
 * failed) with a presenter that loads them. offset tells the view which page a feed answer belongs
 * to.
 */
package com.quaderel.news.feed.contract;

import com.quaderel.news.model.FeedMatchModel;
import com.quaderel.news.model.FeedsModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

/**
 * One team's news feed and its recommended match.
 */
public interface FeedContract {

    interface FeedContractView extends MvpView {
        void requestFeedOk(FeedsModel response, int offset, boolean isCache);

        /**
         * Cached pages come through this separate callback and carry the same offset and isCache
         * values as fresh ones.
         */
        void requestFeedCache(FeedsModel response, int offset, boolean isCache);

        void requestFeedError(VolleyError error, int offset);

        void requestMatchOk(FeedMatchModel response);

        void requestMatchCache(FeedMatchModel response);

        void requestMatchError(VolleyError error);
    }

    interface FeedContractPresenter extends Presenter<FeedContractView> {
        /** type 0: refresh (cache first), 1: next page. */
        void loadFeeds(String url, int type);

        void loadRecommendMatch(String teamId);
    }
}
