/*
 * Defines the lineup screen's MVP contract: the presenter loads a match's lineup by id, turns a
 * team plus host and guest player lists into display rows, and checks whether a person is
 * selected, while the view gets the person model, team model, an empty state or a Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.match.model.lineup.LineupMatchPersonDataModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

import java.util.List;

public interface LineupContract {
    interface LineupView extends MvpView {
        void onEmpty();
        void onError(VolleyError error);


        void showViews(LineupMatchPersonModel model);
        void onShowTeam(TeamModel teamModel);

        void hideLoadingView();
    }

    interface LineupPresenter extends Presenter<LineupView> {
        /**
         * 阵容
         */
        void loadLineup(String matchId);

        /**
         * 构建阵容列表
         */
        List<LineupListEntity> buildLineupList(TeamModel teamModel, List<LineupPersonModel> hostList,List<LineupPersonModel> guestList);

        boolean checkPersonSelected(LineupMatchPersonDataModel personDataModel);
    }
    /**
     * Adds no methods; it only gives the lineup presenter a second type name.
     */
    interface LineupPresenterI extends LineupPresenter {
    }
}
