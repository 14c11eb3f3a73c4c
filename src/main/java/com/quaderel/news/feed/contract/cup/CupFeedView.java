package com.quaderel.news.feed.contract.cup;

import com.quaderel.news.feed.model.CupUiModel;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

/**
 * The World Cup page: its rows, the empty view and the refresh spinner.
 */
public interface CupFeedView extends MvpView {
    void setData(List<CupUiModel> data);

    void onEmpty();

    void showEmptyView(boolean show);

    void setSwipeRefresh(boolean isRefreshing);

    int getAdapterCount();
}
