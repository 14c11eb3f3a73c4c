/*
 * Team match list contract: loadMatchList(teamId) starts the fetch, and the view either receives
 * the match entities or toggles its empty state.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

import java.util.List;

public interface MatchListContract {

    interface MatchListView extends MvpView {
        void setListView(List<MatchEntity> matchEntityList);
        void showEmpty(boolean show);
    }

    interface MatchListPresenter extends Presenter<MatchListView> {
        void loadMatchList(String teamId);
    }
}
