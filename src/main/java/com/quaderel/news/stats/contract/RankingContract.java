/*
 * Stats ranking page contract. The presenter loads ranking data, season lists and statistics by
 * API url, and handles the choice of season and tab. The view has one adapter setter per table
 * kind (rounds, statistics, euro score, FIFA, team schedule and ranking type), plus refresh and
 * progress state, empty and failure displays, and the page's timing values.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.model.data.EuroScoreUIModel;
import com.quaderel.news.model.data.FifaUIModel;
import com.quaderel.news.model.data.RankingTypeModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

import java.util.List;

public interface RankingContract {

    interface RankingView extends MvpView {
       void setRankingAdapter(List<RoundsUIModel> data);
       void setStatisticDataAdapter(List<StatisticUIModel> data, int startRow);
       void setEuroScoreAdapter(List<EuroScoreUIModel> data);
       void setFifaDataAdapter(List<FifaUIModel> data);
       void setTeamScheduleAdapter(List<RoundsUIModel> data);
       void setRankingTypeAdapter(List<RankingTypeModel> data);
       void setRefreshing(boolean refresh);
       void setEmptyViewClick(String url, int fromType, boolean showDialog);
       void showEmptyView(boolean show);
       void showProgressDialog();
       void dissProgressDialog();
       void onEmpty(String message);
       void clearRecyclerViewData();
       boolean isRecyclerViewHasData();
       void showNothingData(int isAll, int season, int position);
       void onRequestFail(String message);
       /**
        * Takes a list of RankingGsonModel seasons, the same type selectSeason accepts.
        */
       void showSeasonDialog(List<RankingGsonModel> gsonModels);
       void showTypeRecyclerView(boolean hide);
       void track(String from_item);
       boolean isRefreshing();
        boolean getVisibleHint();
       /**
        * Start times are read and cleared through the view, so the view holds this timing state
        * rather than the presenter.
        */
       long getStatsStartTime();
       long getMainStatsStartTime();
       long getPageConsumeTime();
       void clearStatsStartTime();
       void clearMainStatsStartTime();
       void showToast(int resId);
    }

    interface RankingPresenter extends Presenter<RankingView> {
      /**
       * fromType and showDialog match the parameters of the view's setEmptyViewClick, which takes
       * the same url, fromType and showDialog.
       */
      void loadStatisticData(String api, int fromType, boolean showDialog, String itemTitle);
      void loadSeasons(String url, boolean showDialog);
      void loadRankingData();
      void selectSeason(RankingGsonModel item);
      void selectRankingTab(int tab);
    }
}
