/*
 * Drives a statistics tab: it fetches a season list once and caches it, then fetches one
 * statistics page per url and shows it in the view. Each page body is parsed twice: first for its
 * template name, then for the template's own content, into one row list. showData picks the
 * matching view adapter, or an empty state or toast, and reports load time or errors as analytics
 * events. Fields shared across calls link the steps: lastUrl lets loadRankingData refresh the last
 * page, and cachedResponse lets selectRankingTab redraw without a request. So a statistics request
 * must deliver data before either of these has anything to work on.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.model.data.AggregateDataModel;
import com.quaderel.news.model.data.ContentAggregateModel;
import com.quaderel.news.model.data.ContentGroupDataModel;
import com.quaderel.news.model.data.ContentGroupModel;
import com.quaderel.news.model.data.ContentMatchModel;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.DataScheduleModel;
import com.quaderel.news.model.data.DataTemplateModel;
import com.quaderel.news.model.data.DataUIModel;
import com.quaderel.news.model.data.EuroScoreModel;
import com.quaderel.news.model.data.EuroScoreTemplateModel;
import com.quaderel.news.model.data.EuroScoreUIModel;
import com.quaderel.news.model.data.FifaModel;
import com.quaderel.news.model.data.FifaTemplateModel;
import com.quaderel.news.model.data.FifaUIModel;
import com.quaderel.news.model.data.RankingTypeModel;
import com.quaderel.news.model.data.RoundsTemplateModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.model.data.StatisticDataModel;
import com.quaderel.news.model.data.StatisticTemplateModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.stats.contract.RankingContract;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.ListTypeReferences;
import com.quaderel.news.util.SensorsStatUtils;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 技术统计Tab
 */
public class StatsTabPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.RankingPresenter {

    //请求API
    private MvpModel requester;
    /**
     * Last raw body from the cache or the network; selectRankingTab parses it again without a new
     * request.
     */
    private String cachedResponse;
    /**
     * Set by each parseRounds call: true when a knockout round was moved to the front of that
     * response's rounds.
     */
    private boolean knockoutFirst;
    /**
     * Tag of the current statistics request, kept so a tab switch can cancel what the previous tag
     * still has in flight.
     */
    private String requestTag;
    /**
     * Url of the last request that reached a result the view can show; loadRankingData refreshes
     * with it.
     */
    private String lastUrl;
    /**
     * Set to true by parseRounds on the first knockout round it reorders; nothing in this class
     * sets it back to false.
     */
    private boolean hasKnockoutRound;
    /**
     * Season chosen through selectSeason; may be null, and then analytics events report tab id 0
     * and skip the per-label event.
     */
    private RankingGsonModel selectedRanking;
    /**
     * 赛季列表
     */
    List<RankingGsonModel> seasons;
    /**
     * 1 or 2, written by selectRankingTab for the chosen tab.
     */
    private int rankingType = 1;

    /**
     * The same tag goes to the base presenter and to the request model, so requests the model
     * issues are grouped under it.
     */
    public StatsTabPresenter(String requestTag) {
        super(requestTag);
        this.requester = new MvpModel(requestTag);
    }

    /**
     * 选择赛季
     * @param item
     */
    @Override
    public void selectSeason(RankingGsonModel item) {
        // Only stores the choice; no reload starts here, and the choice only shows up in later
        // analytics events.
        this.selectedRanking = item;
    }

    /**
     * 加载榜单数据
     */
    @Override
    public void loadRankingData() {
        if (!isViewAttached()) {
            return;
        }
        // An empty lastUrl means nothing has loaded yet or a request is still pending, so the
        // pull-to-refresh only stops its spinner.
        if (TextUtils.isEmpty(lastUrl)) {
            getView().setRefreshing(false);
            return;
        }
        // loadType 2 skips every clearing step in loadStatisticData, so the current list stays on
        // screen until new data replaces it. isFromSelectTab true cancels any earlier request
        // still pending.
        loadStatisticData(lastUrl, 2, true, getRequestTag());
    }

    /**
     * Keeps the field and the request model on the same tag, so cancelRequests(this.requestTag)
     * reaches the requests the model actually issued.
     */
    @Override
    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        this.requester.setRequestTag(requestTag);
    }


    /**
     * Seasons are fetched once. Once a non-empty list is cached, later calls only reopen the
     * dialog, or do nothing when showDialog is false.
     */
    @Override
    public void loadSeasons(String url, final boolean showDialog) {
        if (!isViewAttached()) {
            return;
        }
        if (null != seasons && seasons.size() > 0) {
            if (showDialog) getView().showSeasonDialog(seasons);
            return;
        }
        // The progress dialog is only for a dialog the user asked for; a silent preload shows no
        // progress.
        if (showDialog) {
            getView().showProgressDialog();
        }
        // Only onResponse fills the season cache; the cache and not-modified callbacks do nothing.
        requester.httpGetWithArray(url, ListTypeReferences.rankingListType(), new Callbacks.ResponseCallback<List<RankingGsonModel>>() {
            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(List<RankingGsonModel> models) {

            }

            /**
             * 请求正常数据
             * @param models
             */
            @Override
            public void onResponse(List<RankingGsonModel> models) {
                if (!isViewAttached()) {
                    return;
                }
                // Stored even when null or empty; the size check at the top then lets the next
                // call fetch again.
                seasons = models;
                if (null != seasons && seasons.size() > 0 && showDialog) {
                    getView().showSeasonDialog(models);
                }
                // Dismissed on every attached response, including an empty list that opens no
                // dialog.
                getView().dissProgressDialog();
            }

            /**
             * 错误回调
             * @param response
             */
            @Override
            public void onErrorResponse(VolleyError response) {
                if (!isViewAttached()) {
                    return;
                }
                // The dialog is dismissed before error parsing, so an exception thrown there
                // cannot leave it open.
                getView().dissProgressDialog();
                try {
                    ErrorEntity error = AppUtils.parseError(response);
                    // The view gets an empty tip when the error body cannot be parsed into an
                    // ErrorEntity.
                    String tip = "";
                    if (null != error) {
                        tip = error.getMessage();
                    }
                    getView().onRequestFail(tip);
                } catch (Exception e) {
                    // Errors from parsing or from the view callback are only printed and do not
                    // reach the caller.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 加载统计数据
     * @param url 请求的url
     * @param loadType 请求类型 刷新、加载、缓存
     */
    @Override
    public void loadStatisticData(final String url, final int loadType, final boolean isFromSelectTab, String requestTag) {
        // Any loadType other than 2 starts from a blank state: the empty view shows and the list
        // is cleared. Type 0 also hides the type list.
        if (loadType != 2 && isViewAttached()) {
            getView().showEmptyView(true);
        }
        // Cleared until a cache, network or not-modified response arrives for this url, or a failure
        // leaves data on screen, so a pull-to-refresh during the request only stops the spinner.
        lastUrl = null;
        // Cancelling happens before setRequestTag, so it hits the previous tag's requests and not
        // the new one. It runs only on a tab switch and only when a previous tag exists.
        if (isFromSelectTab && !TextUtils.isEmpty(this.requestTag)) {
            RequestManager.getInstance().cancelRequests(this.requestTag);
        }
        setRequestTag(requestTag);
        if (loadType != 2 && isViewAttached()) {
            getView().clearRecyclerViewData();
        }
        if (loadType == 0 && isViewAttached()) {
            getView().showTypeRecyclerView(false);
        }
        // Each callback first checks that the view is still attached, because the request can
        // finish after the view is gone.
        requester.httpGetStr(url, null, true, new Callbacks.DownloadCallback(){
            @Override
            public void onResponse(String str) {
                if (!isViewAttached()) {
                    return;
                }
                // lastUrl is set before parsing, so a refresh stays possible even when the body
                // yields nothing to show.
                lastUrl = url;
                cachedResponse = str;
                // false marks fresh data: showData may then toast on an empty result and stops the
                // refresh spinner.
                showData(parseTemplate(str), false);
                if (null != selectedRanking) {
                    // The event name is built from the season label; for example, label "goals"
                    // gives "stats_tab_goals_shown".
                    getView().track("stats_tab_" + selectedRanking.label + "_shown");
                }
                getView().track("stats_tab_shown");
            }

            @Override
            public void onCache(String str) {
                if (!isViewAttached()) {
                    return;
                }
                lastUrl = url;
                cachedResponse = str;
                // Cached data is shown with isCache true, so an empty cache result raises no toast
                // and the spinner keeps running until the network answers.
                showData(parseTemplate(str), true);
            }

            @Override
            public void onNotModify() {
                if (!isViewAttached()) {
                    return;
                }
                lastUrl = url;
                if(getView().isRecyclerViewHasData()){
                    getView().showEmptyView(false);
                }else {
                    getView().onEmpty("");
                }
                getView().setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()||getView() == null) {
                    return;
                }
                // errCode stays 0 and errMsg stays null when the error cannot be parsed; both
                // still go into the analytics event.
                ErrorEntity entity = AppUtils.parseError(error);
                int errCode = 0;
                String errMsg = null;
                if (entity != null) {
                    errCode = entity.getErrCode();
                    errMsg = entity.getMessage();
                }
                // The main-page timer takes precedence and is reported with af_init "1", clearing
                // both timers. Otherwise the tab timer is reported with af_init "0". Because a
                // timer is cleared once reported, each load start produces at most one error
                // event.
                if (getView().getMainStatsStartTime() != 0l) {
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("error_code", String.valueOf(errCode))
                            .putProperty("error_msg", errMsg)
                            .putProperty("type", "stats_page").putProperty("tab_id", String.valueOf(selectedRanking != null ? selectedRanking.id: 0))
                            .putProperty("af_init", "1")
                            .setEventName("af_apm_page_error")
                            .track(BaseApplication.getInstance());
                    getView().clearMainStatsStartTime();
                    getView().clearStatsStartTime();
                } else if (getView().getStatsStartTime() != 0l) {
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("error_code", String.valueOf(errCode))
                            .putProperty("error_msg", errMsg)
                            .putProperty("type", "stats_page").putProperty("tab_id", String.valueOf(selectedRanking != null ? selectedRanking.id: 0))
                            .putProperty("af_init", "0")
                            .setEventName("af_apm_page_error")
                            .track(BaseApplication.getInstance());
                    getView().clearStatsStartTime();
                }

                // Rows already on screen are kept. The failure toast appears only while the tab is
                // visible, and lastUrl is restored so pull-to-refresh can retry the same url.
                if (getView().isRecyclerViewHasData()) {
                    if (getView().getVisibleHint()) {
                        getView().showToast(R.string.request_fail);
                    }
                    lastUrl = url;
                    getView().setRefreshing(false);
                }else{
                    // 2: no network available
                    if (AppUtils.getNetworkType(BaseApplication.getInstance()) == 2) {
                        // The retry click reuses the original loadType; the server and message
                        // cases below always retry with loadType 1.
                        getView().showNothingData(0, R.string.network_disable, R.string.refresh_retry);
                        getView().setEmptyViewClick(url, loadType, true);
                    } else if (null != error.networkResponse && error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode < 600) {
                        getView().showNothingData(R.drawable.no_network, R.string.error_server_error_retry, 0);
                        getView().setEmptyViewClick(url, 1, true);
                    } else if (!TextUtils.isEmpty(AppUtils.getErrorMessage(error))) {
                        getView().showNothingData(R.drawable.no_network, R.string.error_retry, 0);
                        getView().setEmptyViewClick(url, 1, true);
                    } else {
                        getView().onEmpty("");
                    }
                }
            }
        });
    }

    /**
     * 根据数据类型显示不同的数据
     * @param dataUIModel
     * @param isCache
     */
    private void showData(DataUIModel dataUIModel, boolean isCache) {
        // null comes from a body that failed to parse; type 0 is treated the same way, as nothing
        // to show.
        if (null == dataUIModel || dataUIModel.type == 0) {
            if (isViewAttached()) {
                getView().onEmpty("");
            }
        } else {
            boolean hasData = false;
            int resId = 0;
            // Type codes come from parseTemplate: 1 standings, 2 and 7 person and team statistics,
            // 3 schedule, 4 ranking types, 5 and 6 the two score tables.
            if (dataUIModel.type == 1 && null != dataUIModel.rankingModel && !dataUIModel.rankingModel.isEmpty()) {
                if (isViewAttached()) {
                    getView().setRankingAdapter(dataUIModel.rankingModel);
                    getView().showEmptyView(false);
                }
                hasData = true;
            } else if ((dataUIModel.type == 2 || dataUIModel.type == 7)
                    && null != dataUIModel.personModel && !dataUIModel.personModel.isEmpty()) {
                if (isViewAttached()) {
                    getView().setStatisticDataAdapter(dataUIModel.personModel, dataUIModel.type);
                    getView().showEmptyView(false);
                }
                hasData = true;
            } else if (dataUIModel.type == 3 && null != dataUIModel.rankingModel && !dataUIModel.rankingModel.isEmpty()) {
                // parseSchedule always adds its rounds row first, so a one-row list has no
                // matches. If that row has type 1, the result counts as empty, and resId selects
                // the no_data text instead of the generic failure.
                if (dataUIModel.rankingModel.size() != 1 ||
                        (dataUIModel.rankingModel.get(0) != null && dataUIModel.rankingModel.get(0).type != 1)) {
                    if (isViewAttached()) {
                        getView().setTeamScheduleAdapter(dataUIModel.rankingModel);
                        getView().showEmptyView(false);
                    }
                    hasData = true;
                } else {
                    resId = R.string.no_data;
                    hasData = false;
                }
            } else if (dataUIModel.type == 5 && null != dataUIModel.fifaModel && !dataUIModel.fifaModel.isEmpty()) {
                if (isViewAttached()) {
                    getView().setFifaDataAdapter(dataUIModel.fifaModel);
                    getView().showEmptyView(false);
                }
                hasData = true;
            } else if (dataUIModel.type == 6 && null != dataUIModel.euroScoreModel && !dataUIModel.euroScoreModel.isEmpty()) {
                if (isViewAttached()) {
                    getView().setEuroScoreAdapter(dataUIModel.euroScoreModel);
                    getView().showEmptyView(false);
                }
                hasData = true;
            } else if (dataUIModel.type == 4 && null != dataUIModel.rankingTypeModel && !dataUIModel.rankingTypeModel.isEmpty()) {
                if (isViewAttached()) {
                    getView().setRankingTypeAdapter(dataUIModel.rankingTypeModel);
                }
                hasData = true;
            }

            // With nothing to show, a cache result or a list that already has rows is left alone.
            // A toast appears only for fresh data on a visible tab. For example, a fresh schedule
            // with no matches over an existing list toasts no_data. Otherwise the empty state is
            // shown.
            if (!hasData && isViewAttached()) {
                if (isCache || getView().isRecyclerViewHasData()) {
                    if (getView().getVisibleHint() && !isCache) {
                        getView().showToast(resId == 0 ? R.string.request_fail : resId);
                    }
                } else {
                    getView().onEmpty("");
                }
            }

            // Only fresh data stops the spinner; a cache result leaves it running while the
            // network request is pending.
            if (!isCache && isViewAttached() && getView().isRefreshing()) {
                getView().setRefreshing(false);
            }
            if (null == getView()) return;
            // Timing is reported only for parsed, non-empty-type results, since this block sits in
            // the else branch. request_time is total elapsed time minus page time; for example, a
            // start 10000 ms ago and a page time of 1200 give 8800. The main timer takes
            // precedence, as in the error path.
            if (getView().getMainStatsStartTime() != 0l) {
                long sensorsPageStatTime = System.currentTimeMillis() - getView().getMainStatsStartTime();
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(getView().getPageConsumeTime()))
                        .putProperty("request_time", String.valueOf(sensorsPageStatTime - getView().getPageConsumeTime()))
                        .putProperty("type", "stats_page").putProperty("tab_id", String.valueOf(selectedRanking != null ? selectedRanking.id:0))
                        .putProperty("af_init", "1")
                        .setEventName("af_apm_pages_time")
                        .track(BaseApplication.getInstance());
                getView().clearMainStatsStartTime();
                getView().clearStatsStartTime();
            } else if (getView().getStatsStartTime() != 0l) {
                long sensorsPageStatTime = System.currentTimeMillis() - getView().getStatsStartTime();
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(getView().getPageConsumeTime()))
                        .putProperty("request_time", String.valueOf(sensorsPageStatTime - getView().getPageConsumeTime()))
                        .putProperty("type", "stats_page").putProperty("tab_id", String.valueOf(selectedRanking != null ? selectedRanking.id:0))
                        .putProperty("af_init", "0")
                        .setEventName("af_apm_pages_time")
                        .track(BaseApplication.getInstance());
                getView().clearStatsStartTime();
            }
        }
    }

    /**
     * 解析数据
     * @param response
     * @return
     */
    private DataUIModel parseTemplate(String response) {
        // Type 0 is the default tab type used for responses from the network or the cache.
        return parseTemplate(response, 0);
    }

    /**
     * 解析数据
     * @param response
     * @param type
     * @return
     */
    private DataUIModel parseTemplate(String response, int type) {
        // The outer JSON holds a template name and a content string, and the content is parsed
        // again by the parser for that template. Only JSONException is caught here; the
        // sub-parsers handle their own failures.
        try {
            DataTemplateModel data = JSON.parseObject(response, DataTemplateModel.class);
            if (null == data) {
                return null;
            }
            DataUIModel dataUIModel = new DataUIModel();
            if ("team_point_ranking".equals(data.template)) {
                // The tab type is passed on only to the standings parser.
                dataUIModel.setRankingModel(parseRounds(data.content, type));
                dataUIModel.setType(1);
            } else if ("schedule".equals(data.template)) {
                dataUIModel.setRankingModel(parseSchedule(data.content));
                dataUIModel.setType(3);
            } else if ("person_ranking".equals(data.template)) {
                dataUIModel.setPersonModel(parseStatistic(data.content, 0));
                dataUIModel.setType(2);
            } else if ("team_statistic_ranking".equals(data.template)){
                dataUIModel.setPersonModel(parseStatistic(data.content, 1));
                dataUIModel.setType(7);
            } else if ("ranking_types".equals(data.template)) {
                dataUIModel.setRankingTypeModel(parseRankingTypes(data.content));
                dataUIModel.setType(4);
            } else if ("fifa_team".equals(data.template)) {
                dataUIModel.setFifaModel(parseFifa(data.content));
                dataUIModel.setType(5);
            } else if ("euro_score".equals(data.template)) {
                dataUIModel.setEuroScoreModel(parseEuroScore(data.content));
                dataUIModel.setType(6);
            }
            // An unrecognised template still returns a model, with no type set by this method.
            return dataUIModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 轮次列表
     * @param roundsModel
     * @return
     */
    private List<RoundsUIModel> buildRounds(RoundsTemplateModel.RoundsModel roundsModel) {
        // Returns null when the round lacks content or a template. Otherwise the list may be
        // empty, or partly filled if parsing throws midway, because rows added before the
        // exception are kept.
        if (null == roundsModel || TextUtils.isEmpty(roundsModel.content) || TextUtils.isEmpty(roundsModel.template)) {
            return null;
        }
        List<RoundsUIModel> lists = new ArrayList<>();
        // Aggregate rounds produce a name row, then three rows per valid tie: the total, then both
        // legs. For example, two ties give 1 + 6 = 7 rows.
        if ("team_point_ranking_aggregate".equals(roundsModel.template)) {
            try {
                ContentAggregateModel roundsContent = JSON.parseObject(roundsModel.content, ContentAggregateModel.class);
                if (null != roundsContent && roundsContent.isVilid()) {
                    lists.add(new RoundsUIModel(roundsContent.name, 0, 0));
                    for (AggregateDataModel dataModel : roundsContent.data) {
                        if (null == dataModel || !dataModel.isVilid()) {
                            continue;
                        }
                        lists.add(new RoundsUIModel(dataModel.total, 1, 1, 1));
                        lists.add(new RoundsUIModel(dataModel.match1, 1, 0, 0));
                        lists.add(new RoundsUIModel(dataModel.match2, 1, 0, 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_match".equals(roundsModel.template)) {
            try {
                ContentMatchModel roundsContent = JSON.parseObject(roundsModel.content, ContentMatchModel.class);
                if (null != roundsContent && roundsContent.isVilid()) {
                    lists.add(new RoundsUIModel(roundsContent.name, 0, 0));
                    for (DataModel dataModel : roundsContent.data) {
                        if (null != dataModel) {
                            lists.add(new RoundsUIModel(dataModel, 1, 0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_regular".equals(roundsModel.template)) {
            try {
                ContentMatchModel roundsContent = JSON.parseObject(roundsModel.content, ContentMatchModel.class);
                if (null != roundsContent && roundsContent.isVilid()) {
                    if (!TextUtils.isEmpty(roundsContent.name)) {
                        lists.add(new RoundsUIModel(roundsContent.name, 0, 1));
                    }
                    lists.add(new RoundsUIModel(roundsContent.header, roundsContent.name, 4, 1));
                    int start = 0, end = 0;
                    // Both bounds must be present. If top parses but end fails, start keeps its
                    // value and end stays 0, so no row gets level 1.
                    try {
                        if (!TextUtils.isEmpty(roundsContent.top) && !TextUtils.isEmpty(roundsContent.end)) {
                            start = Integer.parseInt(roundsContent.top);
                            end = Integer.parseInt(roundsContent.end);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int i = 0;
                    int size = roundsContent.data.size();
                    for (DataModel dataModel : roundsContent.data) {
                        if (null != dataModel) {
                            RoundsUIModel model = new RoundsUIModel(dataModel, 2);
                            if (i < start) {
                                model.setMatchLevelType(-1);
                            } else {
                                if (size - i > end) {
                                    model.setMatchLevelType(0);
                                } else {
                                    model.setMatchLevelType(1);
                                }
                            }
                            model.setHeader(roundsContent.header);
                            lists.add(model);
                            // Here i advances only for non-null rows, while size counts every
                            // entry, nulls included.
                            i++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_group".equals(roundsModel.template)) {
            try {
                ContentGroupModel roundsContent = JSON.parseObject(roundsModel.content, ContentGroupModel.class);
                if (null != roundsContent && roundsContent.isVilid()) {
                    lists.add(new RoundsUIModel(roundsContent.name, 0, 0));
                    for (ContentGroupDataModel dataModel : roundsContent.data) {
                        if (null == dataModel || !dataModel.isVilid()) {
                            continue;
                        }
                        lists.add(new RoundsUIModel(dataModel.name, 0, 1));
                        lists.add(new RoundsUIModel(dataModel.header, 4));
                        int start = 0, end = 0;
                        try {
                            if (!TextUtils.isEmpty(dataModel.top) && !TextUtils.isEmpty(dataModel.end)) {
                                start = Integer.parseInt(dataModel.top);
                                end = Integer.parseInt(dataModel.end);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int i = 0;
                        int size = dataModel.data.size();
                        for (DataModel model : dataModel.data) {
                            if (null != model) {
                                RoundsUIModel model1 = new RoundsUIModel(model, 2);
                                if (i < start) {
                                    model1.setMatchLevelType(-1);
                                } else {
                                    if (size - i > end) {
                                        model1.setMatchLevelType(0);
                                    } else {
                                        model1.setMatchLevelType(1);
                                    }
                                }
                                lists.add(model1);
                            }
                            // Unlike the regular case, i also advances on null entries, so the
                            // levels follow raw list positions.
                            i++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_knockout".equals(roundsModel.template)) {
            try {
                ContentMatchModel roundsContent = JSON.parseObject(roundsModel.content, ContentMatchModel.class);
                if (null != roundsContent && roundsContent.isVilid()) {
                    // The whole knockout bracket becomes one row of kind 5 that carries the raw
                    // match data.
                    lists.add(new RoundsUIModel(5, 0, roundsContent.data));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lists;
    }

    /**
     * 积分榜数据列表
     * @param content
     * @param tabType
     * @return
     */
    private List<RoundsUIModel> parseRounds(String content, int tabType) {
        try {
            RoundsTemplateModel templateModel = JSON.parseObject(content, RoundsTemplateModel.class);
            List<RoundsUIModel> totalRounds = new ArrayList<>();
            if (null != templateModel && null != templateModel.rounds && !templateModel.rounds.isEmpty()) {

                // Reset on each parse, so the flag describes only the current response.
                knockoutFirst = false;
                int i = 0;
                // move the first knockout round that is not already first to the front
                for (RoundsTemplateModel.RoundsModel model : templateModel.rounds) {
                    // Skips nulls, non-knockout rounds and the round at index 0. The first
                    // knockout round found after index 0 is moved to the front; for example,
                    // [regular, group, knockout] becomes [knockout, regular, group].
                    if (null == model || !"team_point_ranking_knockout".equals(model.template) || i == 0) {
                        i++;
                        continue;
                    }
                    templateModel.rounds.remove(model);
                    templateModel.rounds.add(0, model);
                    knockoutFirst = true;
                    if (!hasKnockoutRound) {
                        hasKnockoutRound = true;
                    }
                    // The loop breaks right after changing the list, so the iterator is never
                    // advanced over the changed list and no concurrent-modification error occurs.
                    break;
                }
                // Flattens every round into one row list, skipping rounds that produced null or
                // nothing.
                for (RoundsTemplateModel.RoundsModel model : templateModel.rounds) {
                    List<RoundsUIModel> lists = buildRounds(model);
                    if (null != lists && !lists.isEmpty()) {
                        totalRounds.addAll(lists);
                    }
                }
            }
            // The description becomes a final type-3 row; it is added even when there are no
            // rounds.
            if (null != templateModel && !TextUtils.isEmpty(templateModel.description)) {
                RoundsUIModel descriptionModel = new RoundsUIModel();
                descriptionModel.setType(3);
                descriptionModel.setTitle(templateModel.description);
                totalRounds.add(descriptionModel);
            }
            return totalRounds;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析统计数据
     * @param content
     * @param max
     * @return
     */
    private List<StatisticUIModel> parseStatistic(String content, int max) {
        // max 0 gives person rankings with row kind 2; any other value gives team statistics with
        // kind 3. The first row is always the header.
        try {
            StatisticTemplateModel statistic = JSON.parseObject(content, StatisticTemplateModel.class);
            if (null == statistic || !statistic.isVilid()) {
                return null;
            }
            List<StatisticUIModel> statisticUIModels = new ArrayList<>();
            statisticUIModels.add(new StatisticUIModel(statistic.header, max == 0 ? 2 : 3));
            int start = 0;
            if (!TextUtils.isEmpty(statistic.top)) {
                try {
                    start = Integer.parseInt(statistic.top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int i = 0;
            for (StatisticDataModel dataModel : statistic.data) {
                if (null != dataModel) {
                    // The first `top` non-null rows are flagged 1; for example, top "3" flags
                    // three rows. An unparseable top flags none.
                    statisticUIModels.add(new StatisticUIModel(dataModel, max == 0 ? 2 : 3, i < start ? 1:0));
                    i++;
                }
            }
            return statisticUIModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析赛程数据
     * @param content
     * @return
     */
    private List<RoundsUIModel> parseSchedule(String content) {
        try {
            DataScheduleModel schedule = JSON.parseObject(content, DataScheduleModel.class);
            if (null == schedule || !schedule.isVilid()) {
                return null;
            }
            List<RoundsUIModel> lists = new ArrayList<>();
            // The rounds row always comes first, then one row per match in response order.
            lists.add(new RoundsUIModel(schedule.rounds, 1, 1));
            for (DataModel dataModel : schedule.matches) {
                lists.add(new RoundsUIModel(dataModel, 1, 0));
            }
            return lists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析榜单Tab数据
     * @param content
     * @return
     */
    private List<RankingTypeModel> parseRankingTypes(String content) {
        try {
            JSONObject data = JSON.parseObject(content);
            // The content is an object whose "data" field holds the array of ranking types. Any
            // failure returns null.
            return JSON.parseArray(data.getString("data"), RankingTypeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析Fifa数据
     * @param content
     * @return
     */
    private List<FifaUIModel> parseFifa(String content) {
        try {
            FifaTemplateModel fifaModel = JSON.parseObject(content, FifaTemplateModel.class);
            if (null != fifaModel) {
                List<FifaUIModel> data = new ArrayList<>();
                // The header row always comes first; null entries are skipped. null is returned
                // only on an exception or a null model.
                data.add(new FifaUIModel(fifaModel.header));
                for (FifaModel dataModel : fifaModel.data) {
                    if (null != dataModel) {
                        data.add(new FifaUIModel(dataModel));
                    }
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析Euro score数据
     * @param content
     * @return
     */
    private List<EuroScoreUIModel> parseEuroScore(String content) {
        try {
            EuroScoreTemplateModel euroScoreTemplateModel = JSON.parseObject(content, EuroScoreTemplateModel.class);
            if (null != euroScoreTemplateModel) {
                List<EuroScoreUIModel> data = new ArrayList<>();
                // Same layout as the Fifa table: header row first, then each non-null entry.
                data.add(new EuroScoreUIModel(euroScoreTemplateModel.header));
                for (EuroScoreModel euroScoreModel : euroScoreTemplateModel.data) {
                    if (null != euroScoreModel) {
                        data.add(new EuroScoreUIModel(euroScoreModel));
                    }
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 选择Tab
     * @param selectTab
     */
    @Override
    public void selectRankingTab(int selectTab) {
        // Tab 1 stores rankingType 2 and parses with tab type 1; any other tab stores 1 and parses
        // with 2. Both redraw from cachedResponse without a request and count as fresh data, so
        // they stop the spinner, may toast, and report any pending timer.
        if (selectTab == 1) {
            rankingType = 2;
            showData(parseTemplate(cachedResponse, 1), false);
        } else {
            rankingType = 1;
            showData(parseTemplate(cachedResponse, 2), false);
        }
    }
}
