/*
 * Fetches a team's statistics and passes the statistics, score board and person sections to the
 * view. A null body calls onEmpty, and a network failure shows the request_fail toast. Both happen
 * only while the view is attached. Cached and not-modified results are ignored.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.TeamDataContract;
import com.quaderel.news.stats.entity.TeamDataEntity;
import com.android.volley.VolleyError;

public class TeamStatsPresenter extends BasePresenter<TeamDataContract.TeamDataView>
        implements TeamDataContract.TeamDataPresenter {

    private MvpModel requester;

    public TeamStatsPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }


    @Override
    public void loadTeamData(String teamId) {
        String url = ApiHosts.SPORT_DATA_HOST + "/soccer/biz/af/team/statistic/" + teamId;
        requester.httpGet(url, TeamDataEntity.class, new ResponseCallback<TeamDataEntity>() {
            @Override
            public void onResponse(TeamDataEntity data) {
                handleTeamStats(data);
            }

            public void handleTeamStats(TeamDataEntity data) {
                if (!isViewAttached()) return;
                if (data == null) {
                    getView().onEmpty();
                } else {
                    // The empty view is hidden before the three sections are filled.
                    getView().showEmptyView(false);
                    getView().setStatistics(data.statistics);
                    getView().setScore(data.score_board);
                    getView().setPerson(data.person);
                }
            }

            public void handleCache(TeamDataEntity cache) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) return;
                // The toast goes through the application context, not the view, but still only
                // while the view is attached.
                com.quaderel.news.util.AppUtils.showToast(com.quaderel.news.BaseApplication.getInstance().getString(R.string.request_fail));
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(TeamDataEntity cache) {
                handleCache(cache);
            }

        });
    }
}
