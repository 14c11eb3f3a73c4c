/*
 * Fetches a match overview, which holds team data plus a list of template blocks, and renders each
 * block into a view section chosen by its template name. Cached data is shown only until a network
 * response has been stored in overview. A non-empty fresh response replaces the cached data and is
 * rendered, while an empty one shows the empty view. Each block is re-serialized with fastjson and
 * parsed into the model type for its template, so one generic block list feeds several typed
 * models.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.OverviewContract;
import com.quaderel.news.match.model.overview.OverviewDataModel;
import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.android.volley.VolleyError;

public class OverviewPresenterImpl extends BasePresenter<OverviewContract.OverviewView> implements OverviewContract.OverviewPresenter {
    private MvpModel requester = null;
    /**
     * Holds the last non-empty network response; once it is set, later cache callbacks skip
     * rendering.
     */
    private OverviewModel overview = null;

    public OverviewPresenterImpl(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadOverview(String matchID) {
        String url = ApiHosts.sportDataHost + "/soccer/biz/match/overview/" + matchID + "?app=af";
        requester.httpGet(url, OverviewModel.class, new Callbacks.ResponseCallback<OverviewModel>() {
            @Override
            public void onCache(OverviewModel cacheData) {
                handleCache(cacheData);
            }

            @Override
            public void onResponse(OverviewModel response) {
                handleResponse(response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isViewAttached()){
                    getView().showNetErrorView(error);
                }
            }

            protected void handleResponse(OverviewModel response) {
                if(!isViewAttached()) return;
                // Null or empty data shows the empty view and leaves overview unchanged.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getView().showEmptyView();
                } else {
                    overview = response;
                    renderOverview(response);
                }
            }


            protected void handleCache(OverviewModel cacheOverview) {
                if(!isViewAttached()) return;
                if (cacheOverview == null) {
                    return;
                }
                // Cache renders only before a network response has succeeded, so a late cache
                // callback never overwrites fresh data.
                if (overview == null) {
                    renderOverview(cacheOverview);
                }
            }


        });
    }

    /**
     * Team data is sent even when data is null, and the loading view is hidden only when a data
     * list exists. This method does not check attachment; both callers do that first.
     */
    private void renderOverview(OverviewModel overview) {
        if (overview == null) {
            return;
        }
        if (overview.team != null) {
            getView().onResponseTeamData(overview.team);
        }

        if (overview.data == null) {
            return;
        }

        getView().hideLoadingView();
        // Blocks render in server order. Null or unnamed blocks are skipped, and unknown template
        // names fall through the switch untouched.
        for (OverviewDataModel template : overview.data) {
            if (template == null) {
                continue;
            }
            String type = template.template;
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            try {
                switch (type) {
                    case "match_report"://战报
                        // The block is round-tripped through toJSONString and parseObject to
                        // obtain the typed model. A JSONException is caught per block, so the
                        // remaining blocks still render.
                        OverviewFightReportModel fightReport = JSON.parseObject(JSON.toJSONString(template), new TypeReference<OverviewFightReportModel>() {
                        }.getType());
                        if (fightReport != null) {
                            getView().showFightReportViews(fightReport);
                        }
                        // does not fall through to the statistic handling
                        break;
                    case "match_statistic"://比赛数据
                        // Only a match_statistic block reaches this point, so statistics are
                        // parsed from that block alone.
                        OverviewStatisticModel statistic = JSON.parseObject(JSON.toJSONString(template), new TypeReference<OverviewStatisticModel>() {
                        }.getType());
                        if (statistic != null) {
                            getView().showStatisticViews(statistic);
                        }
                        break;
                    case "match_event"://比赛事件
                        OverviewEventModel event = JSON.parseObject(JSON.toJSONString(template), new TypeReference<OverviewEventModel>() {
                        }.getType());
                        if (event != null) {
                            getView().showEventViews(event);
                        }
                        break;
                    // Ranking-group blocks go to showMatch.
                    case "match_ranking_group"://同组排名
                        OverviewMatchModel matchModelData = JSON.parseObject(JSON.toJSONString(template), new TypeReference<OverviewMatchModel>() {
                        }.getType());
                        if (matchModelData != null) {
                            getView().showMatch(matchModelData);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
