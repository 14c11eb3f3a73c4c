package com.quaderel.news.feed.contract.cup;

import com.quaderel.news.mvp.base.core.Presenter;

/**
 * The World Cup page's presenter.
 */
public interface CupFeedContract extends Presenter<CupFeedView> {
    void loadData();
}
