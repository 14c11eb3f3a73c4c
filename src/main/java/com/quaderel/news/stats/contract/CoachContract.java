/*
 * Coach page contract: loadCoachInfo(coachId) is the presenter's only call, and the view receives
 * base info, trophies and transfers, or shows an empty or error state.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.model.CoachEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.CoachDetailInfoModel;
import com.quaderel.news.stats.entity.CoachInfoModel;

public interface CoachContract {

    interface CoachView extends MvpView {
        void setupBaseInfo(CoachInfoModel coachInfoModel, CoachEntity coachEntity);
        /**
         * setTrophy and setTransfer take the same CoachDetailInfoModel type.
         */
        void setTrophy(CoachDetailInfoModel coachInfoModel);
        void setTransfer(CoachDetailInfoModel coachInfoModel);
        void showNodataView();
        void hideEmpty();
        void showError(String message);
    }

    interface CoachPresenter extends Presenter<CoachView> {
        void loadCoachInfo(String coachId);
    }
}
