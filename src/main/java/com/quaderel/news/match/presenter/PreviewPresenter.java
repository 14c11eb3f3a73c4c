/*
 * Loads match preview sections, vote results and vote submissions, and feeds them to the attached
 * PreviewView. loadPreview may receive both a cached and a network PreviewModel. A cached one is
 * rendered only while previewData is still null; a network result with sections is rendered and
 * then stored there, so a later cache hit does not render over it. renderPreview sends the team
 * block to the view and then dispatches each section by template string to a typed model and its
 * show method. loadVotes and loadPreviewTab are separate requests whose results go to
 * showVotesView and onVoteSuccess.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.PreviewContract.PreviewPresenterI;
import com.quaderel.news.match.contract.PreviewContract.PreviewView;
import com.quaderel.news.match.model.preview.MatchFeatureModel;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewComprehensiveStrengthModel;
import com.quaderel.news.match.model.preview.PreviewDataModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.PreviewSceneModel;
import com.quaderel.news.match.model.preview.SubmitVoteModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.android.volley.VolleyError;

public class PreviewPresenter extends BasePresenter<PreviewView> implements PreviewPresenterI {
    private MvpModel requestHelper = null;
    /**
     * Set only after a non-empty network response has been rendered; once non-null, cache
     * callbacks no longer render.
     */
    private PreviewModel previewData = null;
    private PreviewModel cachedPreviewData = null;

    public PreviewPresenter(String tag) {
        super(tag);
        requestHelper = new MvpModel(tag);
    }

    @Override
    public void loadPreview(String matchId) {
        // Same path scheme as the lineup request: the base URL, then /soccer/biz/v1/match/preview/
        // plus the raw match id, then ?app=af.
        String url = ApiHosts.SOCCER_BASE_URL + "/soccer/biz/v1/match/preview/" + matchId + "?app=af";
        requestHelper.httpGet(url, PreviewModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                handleCache((PreviewModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleResponse((PreviewModel) object);
            }

            public void handleResponse(PreviewModel response) {
                if (!isViewAttached()) {
                    return;
                }

                // An empty network result shows showEmptyView and leaves previewData unchanged, so
                // a later cache callback can still render.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getView().showEmptyView();
                    return;
                }

                renderPreview(response);
                previewData = response;
            }

            public void handleCache(PreviewModel response) {
                if (!isViewAttached()) {
                    return;
                }

                // Stored even when null, because the assignment comes before any null check.
                cachedPreviewData = response;

                // Cached data skips the empty-list check applied to network results. renderPreview
                // returns on a null model, and on a null section list it stops right after the
                // team call.
                if (previewData == null) {
                    renderPreview(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().showConnectError(error);
                }
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    @Override
    public void loadVotes(String matchId) {
        String url = ApiHosts.BASE_URL + "/v2/vote/result/match/" + matchId;

        requestHelper.httpGet(url, VotesModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheVotes((VotesModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleVotes((VotesModel) object);
            }

            public void handleVotes(VotesModel response) {
                if (!isViewAttached()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // Results are shown only when the nested data.data list has entries; anything less
                // leaves the view untouched.
                if (response.data == null || response.data.data == null || response.data.data.size() == 0) {
                    return;
                }

                getView().showVotesView(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
            }

            public void cacheVotes(VotesModel votesModel) {

            }

            @Override
            public void onNotModify() {
            }
        });
    }

    @Override
    public void loadPreviewTab(String matchId, int optId) {
        // The chosen option goes in the opt_id query parameter, so option 2 on match 55 is the
        // base URL plus /v2/vote/match/55?opt_id=2, sent as a GET.
        String url = ApiHosts.BASE_URL + "/v2/vote/match/" + matchId + "?opt_id=" + optId;
        requestHelper.httpGet(url, SubmitVoteModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheVoteResult((SubmitVoteModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleVoteResult((SubmitVoteModel) object);
            }

            public void handleVoteResult(SubmitVoteModel response) {
                if (!isViewAttached()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // Only a true rs calls onVoteSuccess; a false rs, a null body or a network error
                // gives the view no callback.
                if (response.rs) {
                    getView().onVoteSuccess();
                }
            }

            public void cacheVoteResult(SubmitVoteModel response) {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Calls onResponseTeamData even when team is null, then handles sections in list order, so the
     * view receives show calls in the order the server lists them.
     */
    private void renderPreview(PreviewModel response) {
        if (response == null) {
            return;
        }

        getView().onResponseTeamData(response.team);

        if (response.data == null) {
            return;
        }

        for (PreviewDataModel data : response.data) {
            if (data == null) {
                continue;
            }

            String template = data.template;
            if (TextUtils.isEmpty(template)) {
                continue;
            }

            // Each section gets its own try block, so a JSONException in one is logged and the
            // loop moves on to the next.
            try {
                // Templates that match no case are skipped without any view call.
                switch (template) {
                    /** 交锋历史 */
                    case "match_versus_history":
                        // Every case round-trips the section through a JSON string to re-read it
                        // as that template's typed model.
                        PreviewLastGameDataModel lastGame = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewLastGameDataModel>() {}.getType());
                        if (lastGame != null) {
                            getView().showPastGamesView(lastGame);
                        }
                        break;
                    /** 缺勤球员 */
                    case "match_sideline":
                        PreviewAbsenteeDataModel absentees = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewAbsenteeDataModel>() {}.getType());

                        if (absentees != null) {
                            getView().showAbsenteeView(absentees);
                        }
                        break;
                    /** 联赛排名 */
                    case "match_ranking_league":
                        PreviewLeagueDataModel leagueDataModel = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewLeagueDataModel>() {}.getType());
                        if (leagueDataModel != null) {
                            getView().showLeagueView(leagueDataModel);
                        }
                        break;
                    /** 积分榜 */
                    case "match_ranking_group":
                        PreviewLeagueGroupDataModel previewLeagueGroupData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewLeagueGroupDataModel>() {}.getType());
                        if (previewLeagueGroupData != null) {
                            getView().showGroupView(previewLeagueGroupData);
                        }
                        // 不 break，继续按赔率数据解析
                    /** 赔率 */
                    case "match_odds":
                        // A match_ranking_group section also reaches this parse, so showOddsView
                        // can be called with a model built from that section.
                        PreviewOddsModel oddsData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewOddsModel>() {}.getType());
                        if (oddsData != null) {
                            getView().showOddsView(oddsData);
                        }
                        break;
                    /** 近期战绩 */
                    case "match_history":
                        PreviewRecentGameDataModel recentData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewRecentGameDataModel>() {}.getType());
                        if (recentData != null) {
                            getView().showRecentGamesView(recentData);
                        }
                        break;
                    /** 球队综合实力 */
                    case "match_team_comprehensive":
                        // PreviewComprehensiveStrengthModel serves five templates: this one,
                        // match_attach_defense, match_cornor, match_half_all and match_statistic.
                        // Each sends the model to a different show method.
                        PreviewComprehensiveStrengthModel strength = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewComprehensiveStrengthModel>() {}.getType());
                        if (strength != null) {
                            getView().showStrengthView(strength);
                        }
                        break;
                    /** 场面控制 */
                    case "match_control":
                        PreviewSceneModel sceneData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewSceneModel>() {}.getType());
                        if (sceneData != null) {
                            getView().showSceneView(sceneData);
                        }
                        break;
                    /** 攻守能力 */
                    case "match_attach_defense":
                        PreviewComprehensiveStrengthModel attackData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewComprehensiveStrengthModel>() {}.getType());
                        if (attackData != null) {
                            getView().showDefenseView(attackData);
                        }
                        break;
                    /** 角球能力 */
                    case "match_cornor":
                        PreviewComprehensiveStrengthModel cornorData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewComprehensiveStrengthModel>() {}.getType());
                        if (cornorData != null) {
                            getView().showCornorView(cornorData);
                        }
                        break;
                    /** 半场情况 */
                    case "match_half_all":
                        PreviewComprehensiveStrengthModel halfAllData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewComprehensiveStrengthModel>() {}.getType());
                        if (halfAllData != null) {
                            getView().showHalfAllView(halfAllData);
                        }
                        break;
                    /** 赛事统计 */
                    case "match_statistic":
                        PreviewComprehensiveStrengthModel statisticData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<PreviewComprehensiveStrengthModel>() {}.getType());
                        if (statisticData != null) {
                            getView().showEventtatisticsView(statisticData);
                        }
                        break;
                    /** 比赛特征 */
                    case "match_feature":
                        MatchFeatureModel matchFeatureData = JSON.parseObject(JSON.toJSONString(data),
                                new TypeReference<MatchFeatureModel>() {}.getType());
                        if (matchFeatureData != null) {
                            getView().showFeatureMatchView(matchFeatureData);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
