/*
 * Drives the lineup screen. Both loads go through the same requester's httpGet, whose callback can
 * deliver a cached copy, a fresh response, a not-modified signal or an error. The last lineup and
 * the last player list are kept for two reasons: a not-modified reply can redeliver them, and an
 * error stays hidden while data is already shown. currentTeamId ties player callbacks to the
 * newest loadPlayerList call; for example, after loadPlayerList(3) and then loadPlayerList(5), a
 * late reply for team 3 is dropped.
 */
package com.quaderel.news.game.presenter;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.game.contract.LineupContract;
import com.quaderel.news.game.model.TeamAndPlayerListModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.android.volley.VolleyError;

import java.util.List;

public class LineupPresenterImpl extends BasePresenter<LineupContract.LineupView> implements LineupContract.LineupPresenter {

    private MvpModel dataRequester;
    /**
     * The last lineup delivered from cache or network; it is null until one arrives.
     */
    private TeamAndPlayerListModel lineupModel;
    /**
     * The player list for currentTeamId; it is reset to null on each new team request.
     */
    private List<TeamAndPlayerListModel.PlayersEntity> players;
    private int currentTeamId;

    public LineupPresenterImpl(String url) {
        super(url);
        dataRequester = new MvpModel(url);
    }

    @Override
    public void loadLineup() {
        String lineupUrl = ApiHosts.apiHost + "/data/lineup/all";
        dataRequester.httpGet(lineupUrl, TeamAndPlayerListModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object response) {
                handleLineupCache((TeamAndPlayerListModel) response);
            }

            @Override
            public void onResponse(Object response) {
                handleLineupResponse((TeamAndPlayerListModel) response);
            }

            @Override
            public void onNotModify() {
                // Redelivers the stored lineup, because a not-modified reply carries no body.
                // Nothing happens if no lineup was stored.
                if (lineupModel != null) {
                    getView().showEmptyView(false);
                    getView().requestTeamAndPlayerListOk(lineupModel);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A lineup already shown, from the cache or an earlier load, hides the error.
                if (lineupModel != null) {
                    return;
                }
                if (isViewAttached()) {
                    getView().requestTeamAndPlayerListError(error);
                }
            }
        }, true);
    }

    @Override
    public void loadPlayerList(final int teamId) {
        // Turns the empty view on until a list for this team arrives.
        if (isViewAttached()) {
            getView().showEmptyView(true);
        }
        // Clearing the stored list stops an older team's players from being replayed by
        // onNotModify and from hiding this team's error.
        players = null;
        currentTeamId = teamId;
        String apiHost = ApiHosts.apiHost + "/data/lineup/player/" + teamId;
        dataRequester.httpGet(apiHost, TeamAndPlayerListModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object response) {
                // Callbacks from a request for a team that is no longer current are dropped.
                if (teamId == currentTeamId) {
                    handlePlayerListCache((TeamAndPlayerListModel) response);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (teamId == currentTeamId) {
                    handlePlayerListResponse((TeamAndPlayerListModel) response);
                }
            }

            @Override
            public void onNotModify() {
                if (teamId != currentTeamId || !isViewAttached()) {
                    return;
                }
                if (players != null) {
                    getView().showEmptyView(false);
                    getView().requestPlayerListByTeamIdOk(players);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A list cached for this team suppresses the error.
                if (teamId != currentTeamId || players != null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().requestPlayerListByTeamIdError(error, teamId);
            }
        }, true);
    }

    private void handleLineupResponse(TeamAndPlayerListModel response) {
        if (!isViewAttached()) {
            return;
        }
        // The reply is stored before the null check, so a null reply clears the kept lineup and
        // delivers nothing.
        lineupModel = response;
        if (lineupModel != null) {
            getView().showEmptyView(false);
            getView().requestTeamAndPlayerListOk(lineupModel);
        }
    }

    private void handleLineupCache(TeamAndPlayerListModel response) {
        if (!isViewAttached()) {
            return;
        }
        lineupModel = response;
        if (lineupModel != null) {
            getView().showEmptyView(false);
            getView().requestTeamAndPlayerListOk(lineupModel);
        }
    }

    private void handlePlayerListResponse(TeamAndPlayerListModel model) {
        if (!isViewAttached()) {
            return;
        }
        // A reply without a player list is ignored. This leaves players null, so a later error can
        // still reach the view.
        if (model == null || model.getPlayers() == null) {
            return;
        }
        getView().showEmptyView(false);
        players = model.getPlayers();
        getView().requestPlayerListByTeamIdOk(players);
    }

    private void handlePlayerListCache(TeamAndPlayerListModel model) {
        if (!isViewAttached()) {
            return;
        }
        if (model == null || model.getPlayers() == null) {
            return;
        }
        getView().showEmptyView(false);
        players = model.getPlayers();
        getView().requestPlayerListByTeamIdOk(players);
    }
}
