/*
 * Loads a feed by scheme and offset. The view hears of a cached result, a fresh result with its
 * URL, an error with its URL, or an unchanged response.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.model.FeedModel;
import com.android.volley.VolleyError;

public interface FeedContract {
    interface View2 extends com.quaderel.news.mvp.base.core.MvpView {
        void onCacheFeed(FeedModel model, int offset);

        void onResponseFeed(FeedModel model, int offset, String url);

        void onErrorFeed(VolleyError error, int offset, String url);

        void onNotModifyFeed();
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void loadFeed(String scheme, int offset);
    }
}
