/*
 * Pairs a view that shows progress and closes after a save with a presenter whose single call
 * saves the followed channels together with the home team.
 */
package com.quaderel.news.feed.contract;

import android.content.Context;

import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Choosing the favourite ("home") team.
 */
public interface HomeTeamContract {

    interface View extends MvpView {
        void showProgress();

        void dismissProgress();

        void doFinish();
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void saveHomeTeam(Context context, String channelIds, String homeTeamId, int type);
    }
}
