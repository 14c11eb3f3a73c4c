/*
 * Defines the match detail MVP pair: the presenter loads a match's detail from a type and an id,
 * and the view gets the detail model, an error signal, or match data with a selection flag.
 */
package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.allfootballapp.news.core.model.MatchModel;

public interface MatchDetailContract {
    interface MatchDetailView extends MvpView {
        void onErrorMatchDetail();
        void onResponseMatchDetail(MatchDetailModel matchDetailModel);

        /**
         * 显示比赛数据
         *
         * @param mMatchModel 比赛模型
         * @param isSelected  是否选中
         */
        void onResponseMatchData(MatchModel mMatchModel, boolean isSelected);
    }

    interface MatchDetailPresenter extends Presenter<MatchDetailView> {
        void loadMatchDetail(Activity activity, int type, long matchId);
        /**
         * Unlike loadMatchDetail, this takes a boxed Long id and no Activity.
         */
        void loadMatchDetailById(Long mMatchId, int viewType);

    }
    interface MatchDetailPresenterI extends MatchDetailPresenter {
    }
}
