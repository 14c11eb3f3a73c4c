/*
 * Sets out the match overview contract: loadOverview takes a match id, and the view receives
 * separate callbacks for the match itself, its events, statistics, fight report and team data,
 * plus loading, empty and network-error states.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

public interface OverviewContract {
    interface OverviewView extends MvpView{
        void hideLoadingView();
        void showNetErrorView(VolleyError error);
        void showEmptyView();
        void showMatch(OverviewMatchModel model);
        void showEventViews(OverviewEventModel data);
        void showStatisticViews(OverviewStatisticModel data);
        void showFightReportViews(OverviewFightReportModel data);

        /**
         * Takes the preview package's TeamModel, the same type the lineup and preview views
         * receive.
         */
        void onResponseTeamData(TeamModel teamModel);
    }

    interface OverviewPresenter extends Presenter<OverviewView> {
        void loadOverview(String matchId);
    }
}
