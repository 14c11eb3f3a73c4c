/*
 * Feed list contract: the presenter loads the first page, loads more by entity id and feed type,
 * and exposes its list. The view reports errors, empty states and load-more states by resource id.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.model.gson.FeedGsonModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

import java.util.ArrayList;

public interface FeedContract {
    interface FeedView extends MvpView {
       void showError(int resId);
       void showEmptyView(int resId);
        void showLoadMore(int id);
       void showSwipeRefreshLayout(boolean visible);
    }

    interface FeedPresenter extends Presenter<FeedView> {
        void loadFeeds();
        void loadMoreFeeds(String entityId, String feedType);
        ArrayList<FeedGsonModel> getFeedList();
    }
}
