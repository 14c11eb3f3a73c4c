/*
 * Adds no behaviour of its own and only passes the tag to the base presenter, typed for a plain
 * MvpView.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.stats.contract.BaseStatsContract;

public class StatsPresenter extends BasePresenter<MvpView> implements BaseStatsContract.EmptyPresenter{


    public StatsPresenter(String mTag) {
        super(mTag);
    }

}
