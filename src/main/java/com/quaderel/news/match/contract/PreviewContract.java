/*
 * Lays out the match preview screen's MVP contract. The presenter loads the whole preview for a
 * match id, reloads the odds section for a chosen company, and submits votes. The view gets one
 * show method per section, from feature and league data to odds, votes and several strength
 * comparisons, plus empty, connection-error and vote-success callbacks.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.preview.MatchFeatureModel;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewComprehensiveStrengthModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.PreviewSceneModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

public interface PreviewContract {
    interface PreviewView extends MvpView{

        void showEmptyView();

        /**
         * 赛事介绍
         */
        void showFeatureMatchView(MatchFeatureModel matchFeatureModel);

        /**
         * 联赛信息
         */
        void showLeagueView(PreviewLeagueDataModel previewLeagueDataModel);

        /**
         * 小组信息
         */
        void showGroupView(PreviewLeagueGroupDataModel group);

        /**
         * 缺阵
         */
        void showAbsenteeView(PreviewAbsenteeDataModel previewAbsenteeDataModel);

        /**
         * 最近比赛
         */
        void showRecentGamesView(PreviewRecentGameDataModel model);

        /**
         * 交战往绩
         */
        void showPastGamesView(PreviewLastGameDataModel model);

        /**
         * 场景
         */
        void showSceneView(PreviewSceneModel model);

        /**
         * 赔率
         */
        void showOddsView(PreviewOddsModel oddsModel);

        /**
         * 球队评分
         */
        void showVotesView(VotesModel userModel);

        /**
         * 攻防对比
         */
        void showStrengthView(PreviewComprehensiveStrengthModel comprehensiveStrengthModel);

        /**
         * 上半场全场
         */
        void showHalfAllView(PreviewComprehensiveStrengthModel comprehensiveStrengthModel);

        /**
         * 角球
         */
        void showCornorView(PreviewComprehensiveStrengthModel comprehensiveStrengthModel);

        /**
         * 进防
         */
        void showDefenseView(PreviewComprehensiveStrengthModel comprehensiveStrengthModel);

        /**
         * Shares the PreviewComprehensiveStrengthModel parameter type with the strength,
         * half/full-time, corner and defence methods, so all five of these sections are fed the
         * same kind of model.
         */
        void showEventtatisticsView(PreviewComprehensiveStrengthModel comprehensiveStrengthModel);

        /**
         * Receives the TeamModel shared with the lineup and overview contracts.
         */
        void onResponseTeamData(TeamModel teamModel);

        /**
         * Carries the Volley error of a failed request; it is the only error callback this view
         * declares.
         */
        void showConnectError(VolleyError error);
        /**
         * Has no parameters, so it signals only that a vote succeeded and returns no data to the
         * view.
         */
        void onVoteSuccess();
    }
    interface PreviewPresenter extends Presenter<PreviewView>{
        void loadPreview(String matchId);

        /**
         * 赔率
         */
        void loadPreviewTab(String matchId,int company);

        /**
         * 提交评分
         */
        void loadVotes(String matchId);
    }
    /**
     * Adds no methods beyond PreviewPresenter.
     */
    interface PreviewPresenterI extends PreviewPresenter {
    }
}
