/*
 * Player career page contract: one presenter call, loadPlayerCareer(playerId), feeds a view that
 * takes base info plus separate lists of trophies, career entries, transfers and injuries.
 * showNodataView, hideEmpty and showError cover the empty and failed cases, so a view must handle
 * all three.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.model.InjuryInfoModel;
import com.quaderel.news.model.TransferInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.PlayerCareerModel;
import com.quaderel.news.stats.entity.PlayerInfoModel;

import java.util.List;

public interface PlayerDetailContract {

    interface PlayerDetailView extends MvpView {
        void setupBaseInfo(PlayerInfoModel playerInfoModel);
        void setTrophy(List<TrophyInfoListModel> trophiesModel);
        void setCareer(List<PlayerCareerModel> careerModel);
        void setTransfer(List<TransferInfoModel> transferInfoModels);
        void setInjuryData(List<InjuryInfoModel> injuryInfoModels);
        void showNodataView();
        void hideEmpty();
        void showError(String message);
    }

    interface PlayerDetailPresenter extends Presenter<PlayerDetailView> {
        void loadPlayerCareer(String playerId);
    }

}
