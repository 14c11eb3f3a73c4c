/*
 * Team detail contract: loadTeamDetail(teamId) drives a view that sets base info and trophies from
 * two different models, or handles the no-data, empty and error states.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.model.TeamDetailInfoModel;
import com.quaderel.news.model.TeamInfoModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface TeamDetailContract {

    interface TeamDetailView extends MvpView {
        void setupBaseInfo(TeamInfoModel teamInfoModel);
        void setTrophy(TeamDetailInfoModel teamInfoModel);
        void showNodataView();
        void hideEmpty();
        void showError(String message);
    }

    interface TeamDetailPresenter extends Presenter<TeamDetailView> {
        void loadTeamDetail(String teamId);
    }
}
