/*
 * Team header contract: the presenter loads team info and follow state, handles follow clicks,
 * toggles following with a Context, and sets title visibility. The view shows base info, the
 * title, follow text, two kinds of dialog, and toasts.
 */
package com.quaderel.news.stats.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.TeamBaseInfoModel;

public interface TeamBaseContract {

    interface TeamBaseView extends MvpView {
        void setupBaseInfo(TeamBaseInfoModel baseInfoModel);
        void titleVisibleChanged(boolean isVisible, String title);
        void showTurnDialog();
        void updateFollowText(boolean isFollow);
        void showFollowDialog();
        /**
         * Overloaded: one version takes a string resource id, the other a ready-made message.
         */
        void showToast(@StringRes int followRes);
        void showToast(String message);
    }

    interface TeamBasePresenter extends Presenter<TeamBaseView> {
        void loadTeamInfo(String teamId);
        void loadFollowState(String teamId);
        void onFollowClick(Context context, String teamId);
        void toggleFollow(Context context, String teamId);
        void setTitleVisible(boolean visible);
    }

}
