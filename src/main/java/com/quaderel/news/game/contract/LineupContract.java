/*
 * Defines the calls between the lineup presenter and its view. The presenter starts either the
 * full lineup load or one team's player list load, and it answers through the view's success,
 * error and empty-view callbacks.
 */
package com.quaderel.news.game.contract;

import com.quaderel.news.game.model.TeamAndPlayerListModel;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

import java.util.List;

public interface LineupContract {

    interface LineupPresenter extends Presenter<LineupView> {
        void loadLineup();

        void loadPlayerList(int teamId);
    }

    interface LineupView extends MvpView {
        void requestTeamAndPlayerListOk(TeamAndPlayerListModel model);

        void requestTeamAndPlayerListError(VolleyError error);

        void requestPlayerListByTeamIdOk(List<TeamAndPlayerListModel.PlayersEntity> list);

        /**
         * Carries the team id so the view can tell which team's list failed.
         */
        void requestPlayerListByTeamIdError(VolleyError error, int teamId);

        void showEmptyView(boolean isShow);
    }
}
