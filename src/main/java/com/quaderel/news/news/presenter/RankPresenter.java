package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.RankContract;

/**
 * Rank: the news tab host's presenter. The host makes no request of its own.
 */
public class RankPresenter extends BasePresenter<RankContract.View2> implements RankContract.Presenter {
    public RankPresenter(String requestTag) {
        super(requestTag);
    }
}
